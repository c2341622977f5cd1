/*
 * Adds nothing to MoreFragment; all of its behaviour comes from that class.
 */
package com.dravevel.android.emergency.more;

public class MoreFragment_Hz extends MoreFragment {
}
