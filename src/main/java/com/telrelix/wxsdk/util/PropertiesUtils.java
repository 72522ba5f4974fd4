/*
 * Loads a Properties from a stream and then closes the stream. Load errors are printed and give
 * back an empty or partly loaded Properties instead of an exception.
 */
package com.telrelix.wxsdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

	public static Properties readProperties(InputStream in) {
		Properties p = new Properties();
		try {
			if (in != null) {
				p.load(in);
			}

		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return p;
	}

}
