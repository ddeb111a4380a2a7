// Stand-in for AndroidWebView of an unreleased Cordova (4.0-dev), which no published Cordova has: the framework's
// SystemWebView under that name. Next to Cordova's own chrome client it keeps one plain WebChromeClient (a screen's
// video client), to which AndroidChromeClient hands the page's full-screen video.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;

public class AndroidWebView extends SystemWebView {
    WebChromeClient videoClient;

    public AndroidWebView(Context context) {
        super(context);
    }

    public AndroidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof SystemWebChromeClient) {
            super.setWebChromeClient(client);
        } else {
            videoClient = client;
        }
    }
}
