/*
 * Declares nothing of its own and inherits all of its behaviour from WebHomeFragment.
 */
package com.dravevel.android.emergency;

public class WebVideoFragment extends WebHomeFragment {
}
