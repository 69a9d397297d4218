/*
 * Asks a server whether a newer app version exists. It sends an HTTP GET to the URL from
 * Path.getVersion(), reads the whole body with StreamTools and parses it as JSON. It returns true
 * only when "res" is 1 and data.version is strictly greater than the given version.
 */
package com.melnetix.common.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 检查版本更新
 * 
 */
public class VersionService {

    /**
     * 检查服务器上是否有比手机上安装版本更新的版本
     * @param version
     * @return
     * @throws Exception
     */
    public static boolean checkNew(float version) throws Exception{
	URL url=new URL(Path.getVersion());
	HttpURLConnection conn=(HttpURLConnection)url.openConnection();
	conn.setRequestMethod("GET");
	// Only the connect timeout is set at 5000 ms, so a slow response after connecting can still
	// block the caller.
	conn.setConnectTimeout(5000);
	if(conn.getResponseCode()==200){
	    InputStream inputstream=conn.getInputStream();
	    byte[] data=StreamTools.read(inputstream);
	    // Decodes the bytes with the platform default charset.
	    String json=new String(data);
	    JSONObject jsonobj=new JSONObject(json);
	    int res=jsonobj.getInt("res");
	    if(1 == res){
		JSONObject jo=jsonobj.getJSONObject("data");
		float versionCode=(float)jo.getDouble("version");
		// Strict comparison: installed 1.2 against server 1.3 gives true, while equal versions
		// give false. Any response other than 200, or a "res" other than 1, falls through to
		// false. JSON parsing or network errors are thrown to the caller.
		return version < versionCode?true:false;
	    }
	}
	return false;
    }

}
