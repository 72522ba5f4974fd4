/*
 * Static values shared by the setup code and WXEntryActivity: the ids, and the link or image to
 * share.
 */
package com.telrelix.wxsdk;

import android.graphics.Bitmap;

import com.telrelix.wxsdk.model.ShareApp;

public class Global {
	public static String gameId = "";
	public static String channelId = "";
	public static String appId = "";
	public static ShareApp shareApp;
	public static Bitmap shareBitmap;
}
