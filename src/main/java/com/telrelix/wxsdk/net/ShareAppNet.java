/*
 * Fetches share settings over HTTP for the current game and channel and returns a ShareApp only
 * when the reply has status 1. Otherwise, or on any exception, it returns null.
 */
package com.telrelix.wxsdk.net;

import com.telrelix.wxsdk.Global;
import com.telrelix.wxsdk.model.ShareApp;
import com.telrelix.wxsdk.util.HttpClientGetUtil;

import org.json.JSONObject;

public class ShareAppNet {
	public ShareApp getShareAppContent() {
		// Expected response: {"status":1,"data":{"content":...,"title":...}}
		try {
			// The app_id parameter carries Global.gameId.
			JSONObject object = HttpClientGetUtil.getJSON("http://users.example:8100/game/shareApp?" +
					"app_id=" + Global.gameId+"&channel_id="+Global.channelId);

			if (object != null) {
				if (object.has("status")) {
					int status = object.getInt("status");
					if (status == 1) {
						object = object.getJSONObject("data");
						return new ShareApp(object);
					} 
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
