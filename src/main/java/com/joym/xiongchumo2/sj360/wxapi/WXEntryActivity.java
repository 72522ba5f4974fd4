/*
 * Activity that the WeChat SDK opens both for callbacks and, when the app starts it, for sending a
 * share. It registers with Global.appId and lets handleIntent take any WeChat callback. Otherwise
 * it builds a share request from the static data in Global. It finishes at once in every case.
 */
package com.joym.xiongchumo2.sj360.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.telrelix.wxsdk.Global;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Holds the result of the last sendReq. It is static, so callers can still read it after this
	 * activity has finished.
	 */
	public static boolean isShare = false;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Global.appId, false);
		api.registerApp(Global.appId);
		// An intent that handleIntent does not accept counts as a share launch. Its "type" extra
		// picks the content and defaults to 0.
		if (!api.handleIntent(getIntent(), this)) {
			share(getIntent().getIntExtra("type", 0));
		}
		finish();
	}

	private void share(int type) {
		WXMediaMessage msg = new WXMediaMessage();
		// Type 1 sends Global.shareBitmap as an image. Any other value sends Global.shareApp as a
		// web page, so shareApp must already be set or this branch fails on null.
		if (type == 1) {
			msg.mediaObject = new WXImageObject(Global.shareBitmap);
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = Global.shareApp.url;
			msg.mediaObject = webpage;
			msg.title = Global.shareApp.title;
			msg.description = Global.shareApp.content;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Uses the current time as the transaction tag, so requests made at different moments get
		// different tags.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		isShare = api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}

}
