/*
 * Holds share settings parsed from a server JSON object; each field is set only when its key
 * exists, so absent keys keep null or 0, and an exception stops parsing with later fields unset.
 */
package com.telrelix.wxsdk.model;

import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.wxsdk.Global;

import org.json.JSONObject;

public class ShareApp {
	public String content;
	public String url;
	public String title;
	public String icon;
	public int type;
	public String reward;

	public ShareApp() {
		
	}
	
	public ShareApp(JSONObject data) {
		try {
			if (data.has("content")) {
				this.content = data.getString("content");
			}
			if (data.has("icon")) {
				this.icon = data.getString("icon");
			}
			if(data.has("url")){
				this.url = data.getString("url");
				if(!this.url.contains("?")){
					this.url = this.url + "?";
				}
				this.url =this.url+ "&gameid=" + Global.gameId +"&channel_id="+Global.channelId+"&uid="+SdkAPI.getUid();	
			}
			if (data.has("title")) {
				this.title = data.getString("title");
			}
			if (data.has("type")) {
				this.type = data.getInt("type");
			}
			if(data.has("reward")){
				this.reward = data.getString("reward");
			}

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
}
