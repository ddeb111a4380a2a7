package com.rennoren.elite.common.network;

import android.os.Handler;
import android.os.Looper;

import com.rennoren.elite.common.application.GlobalVars;
import com.rennoren.elite.common.base.BaseFragmentActivity;
import com.rennoren.elite.common.user.CurrentUserManager;
import com.rennoren.elite.common.utils.ActivityUtil;
import com.rennoren.elite.common.utils.FileUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步请求: POSTs the params to the app server off the main thread, with the current user's session, and
 * runs the callback on the main thread: onSuccess for an answer, onFailure for an error, then onComplete.
 */
public class RequestHelper {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void sendAsyncRequest(String path, Map<String, String> params, RequestCallback callback) {
		sendAsyncRequest(null, path, params, callback);
	}

	/**
	 * With an activity, an answer saying the session expired also logs the user out there.
	 */
	public static void sendAsyncRequest(final BaseFragmentActivity activity, String path, final Map<String, String> params,
			final RequestCallback callback) {
		final String url = GlobalVars.getAppServerUrl() + path;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ResponseEntity response = null;
				Exception error = null;
				try {
					response = new ResponseEntity(post(url, params));
				} catch (Exception e) {
					error = e;
				}
				final ResponseEntity res = response;
				final Exception ex = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ex != null) {
							callback.onFailure(ex);
						} else {
							if (activity != null && res.isSessionTimeout()) {
								ActivityUtil.sessionTimeout(activity);
							}
							callback.onSuccess(res);
						}
						callback.onComplete();
					}
				});
			}
		});
	}

	private static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * A POST connection carrying the current user's session, if any.
	 */
	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		if (CurrentUserManager.getCurrentUser() != null) {
			conn.setRequestProperty("Cookie", "JSESSIONID=" + CurrentUserManager.getCurrentUser().getSessionId());
		}
		return conn;
	}

	static String read(HttpURLConnection conn) throws IOException {
		try {
			return FileUtils.readText(conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream());
		} finally {
			conn.disconnect();
		}
	}
}
