/*
 * Runs asynchronous GET requests through OkHttpClientManager for an Activity, optionally showing a
 * LoadingDialog while a request runs. The static getAsyn goes through the lazily created singleton
 * to its GetDelegate. GetDelegate turns url and params into a query URL with HttpUtils_2.getParams
 * and wraps the caller's ResultCallback. onBefore and onAfter toggle the dialog and are passed on
 * directly. Results and errors are posted to the main looper through the shared Handler, and they
 * are dropped if the Activity is gone or finishing.
 */
package com.melnetix.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.melnetix.app.newadd.LoadingDialog;

import java.util.Map;

public class MyOkHttpClientManager {

	private static MyOkHttpClientManager mInstance;
	private GetDelegate mGetDelegate = new GetDelegate();
	/**
	 * Handler on the main looper; every onResponse and onError call to a caller's callback runs
	 * through it.
	 */
	private Handler mDelivery;

	private MyOkHttpClientManager() {
		mDelivery = new Handler(Looper.getMainLooper());
	}

	public GetDelegate getGetDelegate() {
		return mGetDelegate;
	}

	/**
	 * 单例获得该对象
	 *
	 * @return
	 */
	public static MyOkHttpClientManager getInstance() {
		if (mInstance == null) {
			synchronized (MyOkHttpClientManager.class) {
				if (mInstance == null) {
					mInstance = new MyOkHttpClientManager();
				}
			}
		}
		return mInstance;
	}

	public static void getAsyn(Activity mContext, String url, Map<String, String> params, boolean isshowdilog,
			boolean iscanbeclose, ResultCallback callback) {
		getInstance().getGetDelegate().getAsyn(callback.getClass(), mContext, url, params, isshowdilog, iscanbeclose,
				callback);
	}

	/**
	 * Callback supplied by callers: onBefore and onAfter are optional hooks, and onError and
	 * onResponse must be implemented. Through GetDelegate, onResponse receives the response body
	 * as a String.
	 */
	public abstract static class ResultCallback<T> {
		public void onBefore() {

		}

		public void onAfter() {

		}

		/**
		 * @param request
		 * @param e
		 */
		public abstract void onError(Request request, Exception e);

		/**
		 * @param response
		 */
		public abstract void onResponse(T response);

	}

	private class GetDelegate {

		/**
		 * Used when no callback is passed, so the wrapper can call it without null checks; it
		 * ignores every event.
		 */
		private final ResultCallback<String> DEFAULT_RESULT_CALLBACK = new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
			};

			@Override
			public void onResponse(String response) {
			};

		};

		public <T> void getAsyn(T t, final Activity mContext, String url, Map<String, String> params, final boolean isshowdilog,
				boolean iscanbeclose, final ResultCallback callback) {
			final LoadingDialog loading = new LoadingDialog(mContext);
			loading.setIsclose(iscanbeclose);
			final ResultCallback resCallBack = callback == null ? DEFAULT_RESULT_CALLBACK : callback;
			// getParams adds _version and _os into params, so the caller's map is changed.
			final String myUrl = HttpUtils_2.getParams(url, params);
			OkHttpClientManager.getAsyn(myUrl, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {

					// Errors are dropped when the Activity is null or finishing, or when the
					// dialog was shown and the user cancelled it.
					if (mContext == null || mContext.isFinishing()
							|| (isshowdilog && loading != null && loading.isIscacelbyUser())) {
						return;
					}

					sendFailedStringCallback(request, e, resCallBack);

				}

				@Override
				public void onResponse(String response) {

					if (mContext == null || mContext.isFinishing()) {
						return;
					}

					// A null body is reported as an error with both the request and the exception
					// null, so onError must handle both being null.
					if (response == null) {
						sendFailedStringCallback(null, null, resCallBack);
					} else {
						sendSuccessResultCallback(response, resCallBack);
					}

				}

				@Override
				public void onBefore() {
					super.onBefore();
					// Shown only when isshowdilog was set and the dialog is not already up, with
					// the final URL passed to show.
					if (isshowdilog && loading != null && !loading.isShowing()) {
						loading.show(myUrl);
					}
					resCallBack.onBefore();
				}

				@Override
				public void onAfter() {
					super.onAfter();
					if (isshowdilog && loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					resCallBack.onAfter();
				}

			});

		}

		/**
		 * Posting to the main looper makes the callback run on the UI thread, whichever thread
		 * delivered the result.
		 */
		private void sendFailedStringCallback(final Request request, final Exception e, final ResultCallback callback) {
			mDelivery.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(request, e);
				}
			});
		}

		private void sendSuccessResultCallback(final Object object, final ResultCallback callback) {
			mDelivery.post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(object);
				}
			});
		}

	}
	
}
