/*
 * Downloads one URL into a file in parallel. multiDownload reads the length, presizes the file and
 * starts one thread per byte range. Each thread writes its range at the matching offset.
 * downloadSize and running are shared and updated under the DownloadUtils monitor, so callers can
 * poll progress from any thread.
 */
package com.melnetix.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/** 多线程分段下载 */
public class DownloadUtils {

	private int totalSize;
	private volatile int downloadSize;
	private volatile int running;
	private String fileName;

	/** 取得文件大小后分 threads 段同时下载到 dir，立即返回；进度用 getDownloadSize/isFinished 查询 */
	public void multiDownload(final String url, File dir, int threads) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		totalSize = conn.getContentLength();
		conn.disconnect();
		// An unknown length (-1) or an empty body stops here, before any file is created.
		if (totalSize <= 0) {
			throw new IOException("no content length: " + url);
		}
		fileName = url.substring(url.lastIndexOf('/') + 1);
		final File file = new File(dir, fileName);
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		raf.setLength(totalSize);
		raf.close();
		// Ceiling division: 10 bytes over 3 threads gives a block of 4 and ranges 0-3, 4-7 and
		// 8-9, with the last range clipped by Math.min.
		int block = (totalSize + threads - 1) / threads;
		// This is set before any thread starts, so isFinished cannot read 0 while ranges are still
		// pending.
		running = threads;
		for (int i = 0; i < threads; i++) {
			final int start = i * block;
			final int end = Math.min(totalSize, start + block) - 1;
			new Thread() {
				public void run() {
					try {
						download(url, file, start, end);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// The count goes down even when a range fails, so isFinished becomes true
						// after errors too and does not tell success from failure.
						synchronized (DownloadUtils.this) {
							running--;
						}
					}
				}
			}.start();
		}
	}

	private void download(String url, File file, int start, int end) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		InputStream in = conn.getInputStream();
		RandomAccessFile raf = null;
		try {
			// 服务器不支持分段时返回整个文件：跳到本段开头
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				// skip may return less than requested. The loop repeats until the range start is
				// reached or skip returns 0.
				for (long s, skip = start; skip > 0 && (s = in.skip(skip)) > 0;) {
					skip -= s;
				}
			}
			raf = new RandomAccessFile(file, "rw");
			raf.seek(start);
			byte[] buf = new byte[4096];
			int left = end - start + 1, n;
			// left caps each read, so a full-file reply writes only this range's bytes.
			while (left > 0 && (n = in.read(buf, 0, Math.min(buf.length, left))) != -1) {
				raf.write(buf, 0, n);
				left -= n;
				synchronized (this) {
					downloadSize += n;
				}
			}
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} finally {
				in.close();
			}
		}
	}

	public int getTotalSize() {
		return totalSize;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isFinished() {
		return running == 0;
	}

	public int getDownloadSize() {
		return downloadSize;
	}
}
