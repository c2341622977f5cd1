package com.dravevel.android.emergency.web;

import android.webkit.WebChromeClient;

/**
 * The web pages' chrome client; its users override what they need.
 */
public class MWebChromeClient extends WebChromeClient {
}
