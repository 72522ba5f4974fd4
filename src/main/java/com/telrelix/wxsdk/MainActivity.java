/*
 * Test screen that sets up the offline game-center SDK when created and, when either of two text
 * views is clicked, starts a WeChat share through WXApi with the same fixed score of 1000.
 */
package com.telrelix.wxsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.joym.backkomskiingmod.R;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.wxsdk.api.WXApi;

public class MainActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		SdkAPI.initAPI(this, 1151);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.textViewtest:
			WXApi.shareWeiXin(this, 1000);
			break;
		
		case R.id.textViewbangding:
			WXApi.shareWeiXin(this, 1000);
			break;
		}
	}

}
