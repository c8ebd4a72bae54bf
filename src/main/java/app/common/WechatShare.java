/*
 * Static helpers around one shared IWXAPI field, plus a crash-report setup. createApi must run
 * before registerApp or any share method, because they all dereference api. Each share builds a
 * media object and wraps it in a WXMediaMessage. It then wraps that in a request with a
 * transaction id and a scene, and returns the boolean from sendReq.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.torbelor.leads.LeadsApp;
import com.torbelor.leads.enums.WechatShareType;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatShare {
	
	public static IWXAPI api;

	public static String buildTransaction (final String type) {
		// The id is the type followed by the current millisecond count. Two calls with the same
		// type in the same millisecond give the same id.
		return type + System.currentTimeMillis();
	}

	public static void initCrashReport () {

		Context ctx = LeadsApp.getContext();
		String packageName = ctx.getPackageName();
		String processName = ProcessUtils.getProcessName(android.os.Process.myPid());

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
		strategy.setAppVersion("1.7.1");
		strategy.setAppPackageName("com.torbelor.leads");
		// Crash reports are uploaded from the main process, where the process name equals the
		// package name, or when the name cannot be found.
		strategy.setUploadProcess(processName == null || processName.equals(packageName));

		CrashReport.initCrashReport(ctx, strategy);
	}

	public static int toWxScene (WechatShareType type) {
		// The mapping uses declaration order. Ordinal 1 maps to timeline and 2 to favorites, and
		// every other value maps to a chat session, so reordering WechatShareType changes the
		// scene.
		switch (type.ordinal()) {
			case 1: return SendMessageToWX.Req.WXSceneTimeline;
			case 2: return SendMessageToWX.Req.WXSceneFavorite;
			default: return SendMessageToWX.Req.WXSceneSession;
		}
	}

	public static void createApi (Context ctx, String appId) {
		api = WXAPIFactory.createWXAPI(ctx, appId, true);
	}
	
	public static void registerApp (String appId) {
		api.registerApp(appId);
	}

	public static boolean shareMiniProgram (
		String title, String description, Bitmap thumb, String userName, String path
	) {
		WXMiniProgramObject obj = new WXMiniProgramObject();
		
		obj.webpageUrl = "url";
		obj.miniprogramType = 0;
		obj.userName = userName;
		obj.path = path;

		WXMediaMessage msg = new WXMediaMessage(obj);

		msg.title = title;
		msg.description = description;
		msg.thumbData = AppUtils.bmpToByteArray(thumb, true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = buildTransaction("miniProgram");
		req.message = msg;
		// Mini-program shares always go to a chat session, whatever scene other shares use.
		req.scene = SendMessageToWX.Req.WXSceneSession;

		return api.sendReq(req);
	}

	public static boolean shareWebpage (
		String url, String title, String description, Bitmap thumb, WechatShareType scene
	) {

		WXWebpageObject obj = new WXWebpageObject();

		obj.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(obj);

		msg.title = title;
		msg.description = description;
		msg.thumbData = AppUtils.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = toWxScene(scene);

		return api.sendReq(req);
	}

	public static boolean shareImage (Bitmap img, WechatShareType scene) {

		WXImageObject obj = new WXImageObject(img);

		WXMediaMessage msg = new WXMediaMessage();

		msg.mediaObject = obj;

		// The thumbnail is scaled to exactly 150 by 150, so non-square images are stretched. It
		// must be made before recycle, because a recycled bitmap's pixels can no longer be read.
		Bitmap thumb = Bitmap.createScaledBitmap(img, 150, 150, true);
		img.recycle();
		msg.thumbData = AppUtils.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = toWxScene(scene);

		return api.sendReq(req);
	}
}
