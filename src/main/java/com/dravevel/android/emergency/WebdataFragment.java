/*
 * A WebHomeFragment with no overrides; everything it does comes from that class.
 */
package com.dravevel.android.emergency;

public class WebdataFragment extends WebHomeFragment {
}
