/*
 * A VideoFragment with no overrides, so it behaves exactly like its parent.
 */
package com.dravevel.android.emergency.video;

public class VideoSwFragment extends VideoFragment {
}
