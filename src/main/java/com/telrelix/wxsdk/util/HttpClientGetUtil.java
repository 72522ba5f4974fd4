/*
 * Fetches a URL and parses the whole body as one JSON object. Any failure returns null.
 */
package com.telrelix.wxsdk.util;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class HttpClientGetUtil {

	public static JSONObject getJSON(String url) {
		try {
			InputStream in = new URL(url).openStream();
			// The \A delimiter makes next() return the whole stream as one token. An empty body
			// gives "", which fails to parse and so also returns null.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			in.close();
			return new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
