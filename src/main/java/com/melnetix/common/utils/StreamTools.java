/*
 * Reads an input stream to its end into memory and returns the bytes. The stream is closed whether
 * or not the read fails.
 */
package com.melnetix.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** 流工具 */
public class StreamTools {

	/** 读出流的全部内容 */
	public static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
