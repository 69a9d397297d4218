/*
 * Holds one lazily created OkHttpClient with 15-second connect and read timeouts, and sends GET,
 * form POST and multipart uploads through deliver. deliver calls onBefore on the caller's thread
 * and enqueues the call. On an OkHttp worker thread it reads the body and parses it into the
 * callback's type. post then moves the outcome to the main looper, where one of onError or
 * onResponse runs, followed by onAfter.
 */
package com.melnetix.common.utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

/**
 * OkHttp 请求封装：GET、表单 POST、文件上传。请求以 url 为 tag，可用 cancelRequest(url) 取消；
 * 返回内容按回调的泛型类型解析（String 原样返回），回调都在主线程执行。
 */
public class OkHttpClientManager {

	private static OkHttpClientManager mInstance;
	private OkHttpClient mOkHttpClient;
	private Handler mDelivery;
	private UploadDelegate mUploadDelegate = new UploadDelegate();

	private OkHttpClientManager() {
		mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
		mOkHttpClient.setReadTimeout(15, TimeUnit.SECONDS);
		mDelivery = new Handler(Looper.getMainLooper());
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance and client.
	 */
	public static synchronized OkHttpClientManager getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpClientManager();
		}
		return mInstance;
	}

	public static UploadDelegate getUploadDelegate() {
		// UploadDelegate is an inner class, so its uploads go through this singleton's client and
		// deliver.
		return getInstance().mUploadDelegate;
	}

	public static <T> void getAsyn(String url, ResultCallback<T> callback) {
		// The URL doubles as the tag, so cancelRequest(url) targets the calls made with that same
		// URL string.
		getInstance().deliver(new Request.Builder().url(url).tag(url).build(), callback);
	}

	public static <T> void postAsyn(String url, Map<String, String> params, ResultCallback<T> callback) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values are sent as empty strings. A null params map sends an empty form.
				builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
		}
		getInstance().deliver(new Request.Builder().url(url).tag(url).post(builder.build()).build(), callback);
	}

	public static void cancelRequest(Object tag) {
		getInstance().mOkHttpClient.cancel(tag);
	}

	private <T> void deliver(final Request request, final ResultCallback<T> callback) {
		callback.onBefore();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				post(callback, req, e, null);
			}

			@Override
			public void onResponse(Response response) {
				try {
					// The body is read before the status check, so a non-2xx reply reaches onError
					// with the HTTP code in the message.
					String body = response.body().string();
					if (!response.isSuccessful()) {
						throw new IOException("Unexpected HTTP status " + response.code());
					}
					// String callbacks get the raw body. Any other type is parsed by fastjson, and
					// a parse failure also ends in onError.
					Object result = callback.mType == String.class ? body : JSON.parseObject(body, callback.mType);
					post(callback, request, null, result);
				} catch (Exception e) {
					post(callback, request, e, null);
				}
			}
		});
	}

	/**
	 * Takes a raw ResultCallback so one method can deliver any result type. Each caller above sets
	 * only one of e and result.
	 */
	private void post(final ResultCallback callback, final Request request, final Exception e, final Object result) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				if (e != null) {
					callback.onError(request, e);
				} else {
					callback.onResponse(result);
				}
				callback.onAfter();
			}
		});
	}

	public class UploadDelegate {
		/** 上传文件：每个文件作为 fileKey 字段，连同 params 一起以 multipart 提交 */
		public <T> void postAsyn(String url, String fileKey, File[] files, Param[] params, ResultCallback<T> callback) {
			MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
			if (params != null) {
				for (Param p : params) {
					builder.addFormDataPart(p.key, p.value == null ? "" : p.value);
				}
			}
			if (files != null) {
				for (File f : files) {
					// Every file is sent under the same fileKey as an octet-stream part named
					// after the file. The params parts come before the files.
					builder.addFormDataPart(fileKey, f.getName(),
							RequestBody.create(MediaType.parse("application/octet-stream"), f));
				}
			}
			deliver(new Request.Builder().url(url).tag(url).post(builder.build()).build(), callback);
		}
	}

	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	public abstract static class ResultCallback<T> {
		Type mType;

		public ResultCallback() {
			Type s = getClass().getGenericSuperclass();
			// Reads T from the direct superclass's type argument: new
			// ResultCallback<XBLoginEntity>() {...} parses into XBLoginEntity. A raw subclass
			// falls back to String.
			mType = s instanceof ParameterizedType ? ((ParameterizedType) s).getActualTypeArguments()[0] : String.class;
		}

		public void onBefore() {
		}

		public void onAfter() {
		}

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}
}
