/*
 * GETs a URL and returns the whole body as bytes, read into memory 4 KB at a time. Any failure,
 * from a malformed URL to a dropped connection, is logged and turned into null, so callers check
 * for null as well as for an empty body.
 */
package com.fenvelix.fish2.online.pay.wx;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

public class Util {

	/**
	 * GETs url and returns the body, or null when the request fails. The URL is sent in ASCII
	 * form, so a product name in it arrives as UTF-8.
	 */
	public static byte[] httpGet(String url) {
		try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			Log.e("httpGet", "请求失败：" + e.getMessage());
			return null;
		}
	}
}
