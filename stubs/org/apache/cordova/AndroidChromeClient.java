// Stand-in for AndroidChromeClient of an unreleased Cordova (4.0-dev): the framework's SystemWebChromeClient for an
// AndroidWebView, keeping the CordovaInterface in `cordova`.
package org.apache.cordova;

import android.view.View;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class AndroidChromeClient extends SystemWebChromeClient {
    protected final CordovaInterface cordova;
    private final AndroidWebView appView;

    /**
     * The view must already run Cordova (its engine is taken from it).
     */
    public AndroidChromeClient(CordovaInterface cordova, AndroidWebView appView) {
        super((SystemWebViewEngine) appView.getCordovaWebView().getEngine());
        this.cordova = cordova;
        this.appView = appView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (appView.videoClient != null) {
            appView.videoClient.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (appView.videoClient != null) {
            appView.videoClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }
}
