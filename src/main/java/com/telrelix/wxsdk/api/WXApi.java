/*
 * Runs a WeChat share: it loads ids into Global, checks that WeChat is installed, fetches share
 * settings on a worker thread, prepares a screenshot or score text, then launches WXEntryActivity.
 * Failures are shown as toasts by a main-looper Handler that uses the context saved in mContext.
 */
package com.telrelix.wxsdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.joym.xiongchumo2.sj360.wxapi.WXEntryActivity;
import com.telrelix.wxsdk.Global;
import com.telrelix.wxsdk.net.ShareAppNet;
import com.telrelix.wxsdk.util.PropertiesUtils;

import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WXApi {
	
	private final static int NO_INSTALL_WEIXIN = 1;
	private final static int NO_NET = 2;
	private final static int CONFIG_ERROR = 3;
	private static Context mContext = null;
	private static String WX_PACKAGE_NAME = "com.tencent.mm";
	
	public static void shareWeiXin(final Context context, final int score) {
		// 微信分享
		mContext = context;
		WXEntryActivity.isShare = false;

		try {
			Properties p = PropertiesUtils.readProperties(context.getAssets().open("gameConfig/config.properties"));
			Global.gameId = p.getProperty("game_id");
			// getcid reads cha.chg through mContext, so this relies on mContext having been set at
			// the top of this method.
			Global.channelId = getcid();
			Global.appId = p.getProperty("app_id");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
				
		// A missing key, or a config read that fails, leaves a value empty here and ends in
		// CONFIG_ERROR.
		if (!TextUtils.isEmpty(Global.gameId) && !TextUtils.isEmpty(Global.appId) && !TextUtils.isEmpty(Global.channelId)) {
		
		
			// 判断是否安装微信
			try {
				if (isInstall(context, WX_PACKAGE_NAME)) {
					
					new Thread() {
						public void run() {
							ShareAppNet net = new ShareAppNet();
							Global.shareApp = net.getShareAppContent();
							// A null result covers every fetch failure in ShareAppNet, so all of
							// them are shown as the NO_NET toast.
							if (Global.shareApp != null) {
								Intent intent = new Intent(context, WXEntryActivity.class);
								intent.putExtra("type", Global.shareApp.type);
								// Type 1 shares a screenshot and type 0 shares text with the
								// score; any other type only launches the activity.
								if (Global.shareApp.type == 1)
								{
									if (Global.shareBitmap != null && !Global.shareBitmap.isRecycled()) {
										Global.shareBitmap = null;	
									}
									FutureTask<Bitmap> screenShot = new FutureTask<Bitmap>(new Callable<Bitmap>() {
										public Bitmap call() {
											return takeScreenShot((Activity) context);
										}
									});
									((Activity) context).runOnUiThread(screenShot);
									try {
										Global.shareBitmap = screenShot.get();
									} catch (Exception e) {
										throw new RuntimeException(e);
									}
								
								}
								else if (Global.shareApp.type == 0){
									if (Global.shareApp.content.contains("#")) {
										// Limit -1 keeps a trailing empty piece, so "Score #"
										// splits into "Score " and "", and with score 1000 becomes
										// "Score 1000"; the result is written back into the shared
										// Global.shareApp rather than into the intent.
										String[] datas = Global.shareApp.content.split("#", -1);
										Global.shareApp.content = datas[0] + score + datas[1];
									}
								}
								
								context.startActivity(intent);
							} else {
								mHandler.sendEmptyMessage(NO_NET); 
							}
						}
					}.start();
				} else {
					mHandler.sendEmptyMessage(NO_INSTALL_WEIXIN);
				}
			} catch (Exception e) {
			}
		} else {
			mHandler.sendEmptyMessage(CONFIG_ERROR);
		}
	}
	
	/**
	 * Bound to the main looper so toasts appear on the UI thread even when the message comes from
	 * the worker thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case NO_INSTALL_WEIXIN:
					Toast.makeText(mContext, "没有安装微信", Toast.LENGTH_SHORT).show();
					break;
				
				case NO_NET:
					Toast.makeText(mContext, "获取分享数据失败", Toast.LENGTH_SHORT).show();
					break;
					
				case CONFIG_ERROR:
					Toast.makeText(mContext, "微信分享配置文件错误", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
	private static String getcid() {
		Properties properties = getProperties();
		return properties == null ? null : properties.getProperty("channelId");
	}
	
	private static Properties getProperties() {
	    Properties properties = null;
	    try {	    	
	        properties = PropertiesUtils.readProperties(mContext.getAssets().open("cha.chg"));
	    } catch (Exception e) {
	        e.printStackTrace();
	        properties = null;
	    }
	    return properties;
	}
	
	/**
	 * 视图截屏 
	 * */
	private static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap originBitmap = view.getDrawingCache();
		Bitmap bitmap;

		// Get status bar height
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height and cropped off: on a
		// 1080x1920 display with top 63 the result is 1080x1857 starting at row 63.
		int statusBarHeight = frame.top;
		// Get screen width and height
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();

		bitmap = Bitmap.createBitmap(originBitmap, 0, statusBarHeight, width, height - statusBarHeight);
		view.destroyDrawingCache();
		return bitmap;
	}
	
	 
	/** 
	 * 检查手机上是否安装了指定的软件 
	 * @param context
	 * @param pkgName：应用包名 
	 * @return 
	 */
	private static boolean isInstall(Context context,String pkgName){
        // getPackageInfo throws when the package is absent; the exception is swallowed, so
        // packInfo stays null and the result is false.
        PackageInfo packInfo = null;
        try {
             packInfo = context.getPackageManager().getPackageInfo(pkgName,PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
        }
        if (packInfo ==null){
             return false;
        }else{
             return true;
        }
	}
	
}
