/*
 * Builds and sends a WeChat app-payment request from server-issued order fields. A caller gets the
 * shared instance through getInstance, then calls sendWXPay, which checks that the WeChat client
 * is installed, fills a PayReq, signs its six fields through genAppSign and hands the request to
 * the SDK. The signature is an uppercase MD5 over the name=value pairs in list order, followed by
 * the app key.
 */
package com.rennoren.elite.common.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.rennoren.elite.common.utils.MD5;
import com.rennoren.elite.common.utils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXPayManger {
	private static WXPayManger mWXPayManger;
	private StringBuffer sb = new StringBuffer();
	private Context context;
	

	/**
	 * Creates the instance lazily; later calls return the same instance with the first caller's
	 * context and ignore their own argument.
	 */
	public static WXPayManger getInstance(Activity context) {
		if(mWXPayManger==null){
			mWXPayManger = new WXPayManger(context);
		}
		return mWXPayManger;
	}

	public WXPayManger(Context context) {
		this.context = context;
	}

	public void sendWXPay(String APP_ID, String partnerId, String prepayId, String timeStamp, String APP_KEY) {
		// Without the client there is nothing to pay through, so the user is told and no request
		// is built.
		if(!isWXAppInstalledAndSupported(context)){//判断微信是否安装
			ToastUtil.show(context, "你还没有安装微信");
			return;
		}
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(APP_ID);
		final PayReq req = new PayReq();
		req.appId =APP_ID;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";// 这个为固定写法
		// The nonce is derived from the timestamp, so two requests with the same timestamp share a
		// nonce.
		req.nonceStr = MD5.encrypt(timeStamp);
		req.timeStamp = timeStamp;
		// genAppSign does not sort, so the signed string follows this list order; the names are
		// added here in ascending order.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign =genAppSign(signParams,APP_KEY);
		api.registerApp(APP_ID); // 注册微信支付
		api.sendReq(req); // 调用微信支付
	}

	/**
	 * Checks only that the package can be found: getPackageInfo throws NameNotFoundException when
	 * it is missing, and that is logged and turned into false.
	 */
	public static boolean isWXAppInstalledAndSupported(Context context) {
		boolean sIsWXAppInstalledAndSupported;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo pi = packageManager.getPackageInfo("com.tencent.mm",PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				sIsWXAppInstalledAndSupported = true;
			} else {
				sIsWXAppInstalledAndSupported = false;
			}
			if (!sIsWXAppInstalledAndSupported) {
				Log.w("UMSdkManager","~~~~~~~~~~~~~~微信客户端未安装，请确认");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("UMSdkManager", ExceptionUtils.getFullStackTrace(e));
			sIsWXAppInstalledAndSupported = false;
		}
		return sIsWXAppInstalledAndSupported;
	}
	/**
	 * Joins the pairs as name=value&, appends key=APP_KEY, then hashes and uppercases; for
	 * example, appid=A and noncestr=N with key K give appid=A&noncestr=N&key=K before hashing.
	 */
	public String genAppSign(List<NameValuePair> params,String APP_KEY) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(APP_KEY);
		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes());
		return appSign.toUpperCase();
	}

}
