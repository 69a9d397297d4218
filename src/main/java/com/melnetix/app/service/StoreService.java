package com.melnetix.app.service;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.melnetix.app.domain.Store;
import com.melnetix.app.sweep.bean.BaseRequest;
import com.melnetix.common.utils.StreamTools;

/** 附近店铺（在后台线程调用） */
public class StoreService {

	public static List<Store> getNearbyStoreList(String url, int timeout) throws Exception {
		return get(url, timeout, new TypeReference<List<Store>>() {});
	}

	/** GET url，返回 {errorCode, msg, data} 中的 data；errorCode 不为 1 时抛出异常 */
	static <T> T get(String url, int timeout, TypeReference<T> type) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		BaseRequest<Object> reply = JSON.parseObject(new String(StreamTools.read(conn.getInputStream()), "UTF-8"),
				new TypeReference<BaseRequest<Object>>() {});
		if (reply.getErrorCode() == null || reply.getErrorCode() != 1) {
			throw new Exception(reply.getMsg());
		}
		return JSON.parseObject(JSON.toJSONString(reply.getData()), type);
	}
}
