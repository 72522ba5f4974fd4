/*
 * Robolectric tests of MainActivity's share and bind buttons. Each test starts a local ShareServer
 * on port 8100 that serves files from a temporary folder, then starts MainActivity. share() writes
 * the server's data for 1151, marks WeChat as installed and clicks the button. waitForActivity
 * then runs the main looper until the click starts an activity or shows a toast. The webpage test
 * passes the started intent on to WXEntryActivity to check that a request reaches WeChat.
 */
package com.telrelix.wxsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Looper;
import android.widget.TextView;

import com.joym.backkomskiingmod.R;
import com.joym.xiongchumo2.sj360.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.server.ShareServer;
import com.telrelix.wxsdk.api.WXApi;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// A new server is started for each test and stopped in tearDown, which frees port 8100 for
		// the next test.
		server = ShareServer.start(8100, folder.getRoot());
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Registers a package named com.tencent.mm with the shadow package manager. This is what makes
	 * WeChat count as installed.
	 */
	private void installWeChat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private void share(int type) throws Exception {
		// The server looks for a file named after the app_id it is asked for. The type is written
		// into the JSON, so the served data chooses between webpage and screenshot.
		Files.write(new File(folder.getRoot(), "1151.json").toPath(), ("{\"content\":\"得分#分\",\"title\":\"滑雪\",\"url\":\"http://game.example/s\",\"type\":" + type + "}").getBytes("UTF-8"));
		installWeChat();
		activity.findViewById(R.id.textViewtest).performClick();
	}

	private Intent waitForActivity() throws Exception {
		// Tries up to 400 times with 25 ms pauses, about ten seconds, which gives the request to
		// the local server time to finish. It returns null if time runs out or if only a toast
		// appeared.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			// A toast also ends the wait, so the failure tests get null right away instead of
			// after the full timeout.
			if (intent != null || ShadowToast.getLatestToast() != null) {
				return intent;
			}
			Thread.sleep(25);
		}
		return null;
	}

	@Test
	public void start() {
		assertEquals("分享", ((TextView) activity.findViewById(R.id.textViewtest)).getText().toString());
		assertEquals("绑定", ((TextView) activity.findViewById(R.id.textViewbangding)).getText().toString());
		// In the stub, uid is set only by initAPI, so starting the activity must have called it.
		assertNotNull(SdkAPI.getUid());
	}

	@Test
	public void shareWebpageToWeChat() throws Exception {
		share(0);
		Intent intent = waitForActivity();
		assertEquals(0, intent.getIntExtra("type", -1));
		// The "#" in the served content "得分#分" must come back as 1000.
		assertEquals("得分1000分", Global.shareApp.content);
		// The served url must end with a query naming game 1151, channel 1001 and the player's
		// uid.
		assertTrue(Global.shareApp.url.endsWith("?&gameid=1151&channel_id=1001&uid=" + SdkAPI.getUid()));

		// Replays the intent that MainActivity started into WXEntryActivity. With WeChat
		// installed, sendReq must start an activity in com.tencent.mm and report success.
		ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
		assertEquals("com.tencent.mm", shadowOf(entry.get()).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(WXEntryActivity.isShare);
		assertTrue(entry.get().isFinishing());
	}

	@Test
	public void shareScreenshot() throws Exception {
		share(1);
		assertEquals(1, waitForActivity().getIntExtra("type", -1));
		assertNotNull(Global.shareBitmap);
	}

	@Test
	public void toastWithoutWeChat() {
		// The bind button is clicked without WeChat installed, so it must show a toast and start
		// nothing.
		activity.findViewById(R.id.textViewbangding).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void toastWithoutShareContent() throws Exception {
		installWeChat();
		activity.findViewById(R.id.textViewtest).performClick();
		// No 1151.json exists, so the server answers {"status":0}. The click must end in a toast,
		// not an activity.
		assertNull(waitForActivity());
		assertEquals("获取分享数据失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toastWithoutChannelFile() throws Exception {
		// Builds a small zip whose assets hold only assets/gameConfig/config.properties with
		// game_id and app_id. Any other asset file is absent.
		File apk = folder.newFile("config.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/gameConfig/config.properties"));
		zip.write("game_id=1\napp_id=1".getBytes());
		zip.close();
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		// Only getAssets is overridden, so WXApi reads this zip and everything else goes to the
		// real activity.
		WXApi.shareWeiXin(new ContextWrapper(activity) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		}, 1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微信分享配置文件错误", ShadowToast.getTextOfLatestToast());
	}

}
