// Stand-in for the game-center SDK, a sign-in service that can't be had here:
// it makes the player's local id once, keeps it, and hands it on.
package com.telrelix.gamecenter.sdk.offline.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SdkAPI {

	private static String uid;

	public static void initAPI(Context context, int gameId) {
		SharedPreferences prefs = context.getSharedPreferences("sdkapi", Context.MODE_PRIVATE);
		uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("uid", uid).apply();
		}
	}

	public static String getUid() {
		return uid;
	}

}
