/*
 * Declares the three callbacks of an asynchronous request: success with a ResponseEntity, failure
 * with an Exception, and completion.
 */
package com.rennoren.elite.common.network;

/**
 * 异步请求回调接口
 */
public interface RequestCallback {
	void onSuccess(ResponseEntity res);

	void onFailure(Exception e);

	void onComplete();
}
