// Stand-in for Umeng social's WXCallbackActivity, the WeChat callback entry; the share service itself
// is not rebuilt, so nothing arrives here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
