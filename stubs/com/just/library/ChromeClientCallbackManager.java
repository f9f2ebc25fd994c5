/*
 * Stand-in for AgentWeb (com.just.library): holds the callback type through which AgentWeb passes
 * on the page titles its WebChromeClient receives.
 */
package com.just.library;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
