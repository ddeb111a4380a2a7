/*
 * Inherits all behaviour from the Umeng WeChat callback activity, adding nothing.
 */
package com.rennoren.elite.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
