/*
 * Adds no members to WebHomeFragment, so it behaves exactly as that fragment does.
 */
package com.dravevel.android.emergency;

public class WebResourFragment extends WebHomeFragment {
}
