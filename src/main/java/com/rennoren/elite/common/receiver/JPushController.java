package com.rennoren.elite.common.receiver;

import android.content.Context;

import com.rennoren.elite.common.utils.LogUtil;

/**
 * Push tags of the device. The push service is not part of this build: this stand-in only logs.
 */
public class JPushController {

	public static void removeCarTag(Context context) {
		LogUtil.info("JPushController", "car tag removed");
	}
}
