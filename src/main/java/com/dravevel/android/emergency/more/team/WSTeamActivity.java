/*
 * Inherits everything from TeamActivity without overriding anything, so it behaves identically.
 */
package com.dravevel.android.emergency.more.team;

public class WSTeamActivity extends TeamActivity {
}
