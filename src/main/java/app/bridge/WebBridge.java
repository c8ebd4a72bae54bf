/*
 * Exposes native phone features to JavaScript running in the app's web view. Each
 * @JavascriptInterface method takes the page's argument as an Object, often parses its toString()
 * as JSON into an entity, and answers either by return value or through an ActionCallback. Session
 * values (token, userType, userIdentityId) and one-time flags live in LocalStore, so getters such
 * as getUserType and getAuthenticationToken read what loginSuccess, switchIdentity, setUserType,
 * logout and returnLogin wrote. Permission-gated actions go through XXPermissions with a
 * PermissionHandler interceptor that shows a rationale string, and UI feedback is posted to the
 * main thread.
 */
package app.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import anet.channel.util.StringUtils;

import app.common.AppUtils;
import app.common.Json;
import app.common.LogTags;
import app.common.PageUrls;
import app.common.PermissionHandler;
import app.common.PermissionPageManager;
import app.common.PushRegistration;
import app.common.UpgradeHelper;
import app.common.WechatShare;
import app.db.LMessage;
import app.handler.ActionCallback;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.torbelor.leads.R;
import com.torbelor.leads.activity.MainActivity;
import com.torbelor.leads.activity.WebActivity;
import com.torbelor.leads.entity.LaunchMiniProgramVo;
import com.torbelor.leads.entity.LoginSuccessResVo;
import com.torbelor.leads.entity.MessageEvent;
import com.torbelor.leads.entity.OpenUrlInBroswer;
import com.torbelor.leads.entity.RecordAudioEvent;
import com.torbelor.leads.entity.RequestPermissionsEvent;
import com.torbelor.leads.entity.SwitchIdentityVo;
import com.torbelor.leads.entity.UserBindResVo;
import com.torbelor.leads.entity.WechatImgShareResVo;
import com.torbelor.leads.entity.WechatShareResVo;
import com.torbelor.leads.view.LeadsWebView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import storage.prefs.LocalStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WebBridge {

    /**
     * Used as the log tag in the push unbind callbacks of returnLogin and logout.
     */
    public final String tag = WebBridge.class.getSimpleName();
    /**
     * Used for resources, toasts, system services and starting activities; downloadImage and
     * getGPSLocation cast it to Activity, so those two need an Activity context. The constructor
     * keeps only this context and does not store the web view argument.
     */
    public Context context;

    public WebBridge(Context context, LeadsWebView mWebView) {
        this.context = context;
    }

    /**
     * Gives nested runnables a handle to this outer bridge instance; downloadImage creates a fresh
     * one in each network callback.
     */
    public class Holder {
        public final WebBridge bridge = WebBridge.this;
    }

    /**
     * 从页面点击分享提交的数据
     */
    @JavascriptInterface
    public void share2Wechat(Object requestData, final ActionCallback<String> callBack) {

        // Any exception here, such as unparsable JSON or a failing share call, is reported to
        // CrashReport and answered with "[分享失败]"; the success text is sent as soon as the share
        // call returns, not when the user finishes sharing.
        try {
            WechatShareResVo resData = Json.fromJson(requestData.toString(), WechatShareResVo.class);
            Bitmap shareBitmap = null;
            // Thumbnail is chosen by sourceType: 2, 3 and 99 each map to their own drawable, and
            // any other value, such as 0 or 1, falls back to the launcher icon.
            if(resData.getSourceType() == 2) {
                shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_thumb);
            }
            else if(resData.getSourceType() == 3) {
                shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_album);
            }
            else if(resData.getSourceType() == 99) {
                shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_yb);
            }
            else {
                shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }

            // 判断小程序或网页
            if(resData.getTargetType() == 1) {
                WechatShare.shareMiniProgram(resData.getTitle(),
                        resData.getDescription(), shareBitmap, resData.getMpOrigId(), resData.getMpPath());

                callBack.onActionResult("[分享成功]");
            }
            else {
                WechatShare.shareWebpage(resData.getUrl(), resData.getTitle(),
                        resData.getDescription(), shareBitmap, resData.getShareType());

                callBack.onActionResult("[分享成功]");
            }
        }
        catch (Exception e) {
            CrashReport.postCatchedException(e);
            callBack.onActionResult("[分享失败]");
        }
    }


    /**
     * 保存图片到手机相册
     * @param data 图片base64数据
     */
    @JavascriptInterface
    public void savePictureToLocal(Object data){
        try {
            // A null argument throws on toString and is caught below; a blank string (empty or
            // only whitespace) shows a toast and stops before any decoding.
            String baseImgString = data.toString();
            if(StringUtils.isBlank(baseImgString)) {
                Toast.makeText(context, "未接收到图片参数", Toast.LENGTH_SHORT).show();
                return ;
            }
            saveBase64Picture(baseImgString);
        }
        catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * base64字符串转文件，并保存在相册刷新相册
     * @param base64String base64字符串
     */
    public final void saveBase64Picture(String base64String) {
        // Drops a data-URL prefix: for "data:image/png;base64,iVBOR" everything up to and
        // including the first comma is removed, leaving "iVBOR"; input without a comma is decoded
        // as is.
        String baseImg = base64String;
        if (base64String.contains(",")) {
            baseImg = base64String.substring(base64String.indexOf(",") + 1,base64String.length());
        }

        // Saves into DCIM/Camera under the external storage root; this method does not create the
        // folder, so if it is absent the stream open fails and the catch below shows 保存失败.
        String filePath =  String.valueOf(Environment.getExternalStorageDirectory())+File
                .separator+Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator;
        // File name is the current time in milliseconds plus .png, so each save gets a new file
        // unless two land in the same millisecond.
        File file = new File(filePath , System.currentTimeMillis() + ".png");

        // Base64.decode throws IllegalArgumentException on malformed text; that happens outside
        // the try below, so it reaches savePictureToLocal's catch and is only reported to
        // CrashReport, with no toast.
        byte[] decode=Base64.decode(baseImg, Base64.DEFAULT);
        for(int i=0;i<decode.length;++i){
            if(decode[i]<0){
                decode[i]+=256;
            }
        }
        // try-with-resources closes the stream on every path; any write failure shows a toast and
        // returns, so the media scan and success toast run only after a complete write.
        try (OutputStream os = new FileOutputStream(file.toString())) {
            os.write(decode);
            os.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //更新相册
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast makes the gallery index the new file.
        scannerIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scannerIntent);

        // The toast is posted through a main-looper Handler because this method runs on the
        // JavaScript bridge thread, not the UI thread.
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new app.bridge.SaveSuccessRunnable(this));
    }

    /**
     * 保存成功，显示提示
     * 修改UI需要在主线程中
     */
    class SaveSuccessRunnable implements Runnable {
        @Override
        public void run() {
            Toast.makeText(context, "成功保存到相册", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 下载图片事件
     */
    @JavascriptInterface
    public void downloadImage(Object file_url) throws IOException {
        //判断存储权限有没有获取到
        String fileUrl = file_url.toString();
        // An empty or blank URL returns silently without a permission prompt; there is no try
        // here, so a null argument throws to the caller.
        if(StringUtils.isBlank(fileUrl)) {
            return ;
        }
        // Flow: request storage permission, then on full grant download with OkHttp in the
        // background, then on the UI thread either save the decoded bitmap via SaveBitmapRunnable
        // or show the failure toast via DownloadFailedRunnable.
        XXPermissions permissionRequest = new XXPermissions(context);
        permissionRequest.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionRequest.interceptor(new PermissionHandler(context.getString(R.string.rationale_album)));
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean isPermanent) {
                // After a permanent denial the system dialog will not appear again, so the app's
                // permission settings page is opened instead; a non-permanent denial does nothing.
                if (isPermanent) {
                    XXPermissions.startPermissionActivity(context, permissions);
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // 获取到存储权限后再下载
                if (!allGranted) {
                    // A partial grant abandons the download without any message.
                    return;
                }
                // 创建okHttpClient对象
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                // A new client is built for each download; nothing is shared between calls.
                OkHttpClient mOkHttpClient1 = new OkHttpClient(builder);

                Request request = new Request.Builder()
                        .url(fileUrl)
                        .build();
                Call call = mOkHttpClient1.newCall(request);
                // enqueue runs the request on OkHttp's worker thread, so both callbacks switch to
                // the UI thread through runOnUiThread on the context cast to Activity.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ((Activity)context).runOnUiThread(new app.bridge.DownloadFailedRunnable(new Holder()));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // decodeStream yields null when the body is not a decodable image, for
                        // example an error page; that null is passed on and SaveBitmapRunnable
                        // then shows 保存失败.
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        // Closed after decoding because the body stream has been fully consumed by
                        // then.
                        response.close();
                        ((Activity)context).runOnUiThread(new app.bridge.SaveBitmapRunnable(new Holder(), bitmap));
                    }
                });
            }
        });
    }


    /**
     * 下载失败后提示
     */
    class DownloadFailedRunnable implements  Runnable {
        @Override
        public void run() {
            Toast.makeText(context, "下载图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a downloaded bitmap as JPEG into DCIM/Camera, registers it with MediaStore and the
     * media scanner, then shows the success toast; a null bitmap or a failed write ends with the
     * failure toast instead.
     */
    class SaveBitmapRunnable implements Runnable {

        /**
         * May be null when the downloaded body could not be decoded.
         */
        private Bitmap bitmap;
        SaveBitmapRunnable(Bitmap bitmap){
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            //用当前当前时间换成String，为图片命名
            String str = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS").format(new Date()) + ".jpg";

            //图片存储的明确路径
            String dirs = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
            // The name comes from the pattern yyyy-MM-dd_HH.mm.ss.SSS plus .jpg, so saved files
            // sort by save time and differ down to the millisecond.
            File file = new File(dirs, str);

            FileOutputStream fos = null;
            boolean saved = false;

            // saved stays false unless compress returns true; a null bitmap short-circuits before
            // compress is called.
            try {
                //判断存储卡是否可以用
                if (!file.getParentFile().exists()) {
                    // Creates DCIM/Camera and any missing parents; the result of mkdirs is not
                    // checked, and a failure shows up as FileNotFoundException when the stream
                    // opens.
                    file.getParentFile().mkdirs();
                }

                //打开输出流，将图片数据填入文件中
                fos = new FileOutputStream(file);

                //压缩图片，可根据需要调整压缩比例
                saved = bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            finally {
                // Closing in finally releases the stream even when compress throws or the open
                // failed; an error while closing is ignored.
                try {
                    //关闭输出流
                    if (fos != null) {
                        fos.close();
                    }
                }
                catch (IOException e) { }
            }
            // Every failure path above, including a null bitmap or a missing file, ends here.
            if (!saved) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }

            //通知相册更新
            try {
                // A FileNotFoundException from insertImage is only printed, so the scan broadcast
                // and success toast still follow.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), str, null);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));

            // This runnable already runs on the UI thread via runOnUiThread, so posting to the
            // main looper just shows the toast after the current work finishes.
            Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post( new SaveSuccessRunnable());
        }
    }


    /**
     * 获取App版本号
     */
    @JavascriptInterface
    public String getVersion(Object data) {
        // The argument is ignored; the version name comes from LogTags.
        return LogTags.getVersionName(context);
    }


    /**
     * h5获取gps地址
     * @param data
     */
    @JavascriptInterface
    public void getGPSLocation(Object data, final ActionCallback<String> callback) {
        // A null LocationManager returns without calling the callback, so the page gets no answer.
        LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //不支持定位直接返回
        if (locMan == null) {
            return ;
        }

        //判断GPS是否打开
        if (locMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            XXPermissions permissionRequest = new XXPermissions(context);
            permissionRequest.permission(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionRequest.permission(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionRequest.interceptor(new PermissionHandler(context.getString(R.string.rationale_album)));
            permissionRequest.request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean allGranted) {
                    // "999,999" is the failure answer, shared by a partial grant, a missing cached
                    // fix and a denial.
                    if(!allGranted){
                        callback.onActionResult("999,999");
                        return ;
                    }
                    //noinspection MissingPermission
                    Location l = locMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    // 暂无定位结果时按失败返回
                    if (l == null) {
                        callback.onActionResult("999,999");
                        return ;
                    }
                    // The answer is "longitude,latitude", e.g. longitude 116.4 and latitude 39.9
                    // give "116.4,39.9"; only the last known GPS fix is read and no new fix is
                    // requested, so a device that never had one answers 999,999.
                    String locString = l.getLongitude() + "," + l.getLatitude();
                    callback.onActionResult(locString);
                }

                @Override
                public void onDenied(List<String> permissions, boolean isPermanent) {
                    if (isPermanent) {
                        XXPermissions.startPermissionActivity(context, permissions);
                    }
                    // Sent on every denial, including right after the settings page is opened for
                    // a permanent one.
                    callback.onActionResult("999,999");
                }
            });
        }
        else {
            //到设置那里打开定位
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ((Activity)context).startActivityForResult(i, 0);
            // With GPS off, the location settings screen is opened and "-999,-999" is answered at
            // once, distinct from the 999,999 failure, without waiting for the user's choice.
            callback.onActionResult("-999,-999");
        }
    }


    @JavascriptInterface
    public void share2Weibo(Object requestData) {

    }


    /**
     * 微信小程序跳转
     * @param requestData
     */
    @JavascriptInterface
    public void launchMiniProgram(Object requestData) {
        // Builds a launch request for the released build of the mini program identified by mpId,
        // opening at path, and sends it through the shared WechatShare.api instance.
        LaunchMiniProgramVo programVo = Json.fromJson(requestData.toString(), LaunchMiniProgramVo.class);
        String userName =  programVo.getMpId();
        String path = programVo.getPath();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // 可选打开 开发版，体验版和正式版
        WechatShare.api.sendReq(req);
    }

    /**
     * 跳转到手机浏览器自带的
     */
    @JavascriptInterface
    public void openOutLink(Object obj) {
        String linkUrl = obj.toString();
        String httpString = "http://";
        String httpString1 = "https://";
        if((!linkUrl.startsWith(httpString))&&(!linkUrl.startsWith(httpString1))) {
            linkUrl = httpString + linkUrl;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
        // If no app can handle the VIEW intent nothing happens; otherwise a chooser lets the user
        // pick a browser each time.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }



    /**
     * 在内置网页中打开链接
     */
    @JavascriptInterface
    public void openUrlInBrowser(Object requestData) {
        // url, title, shareTitle and shareDescription from the JSON are passed straight to
        // WebActivity.openUrl, which shows the page in the app.
        OpenUrlInBroswer browser = Json.fromJson(requestData.toString(), OpenUrlInBroswer.class);
        WebActivity.openUrl(context, browser.getUrl(),
                browser.getTitle(), browser.getShareTitle(), browser.getShareDescription());
    }


    @JavascriptInterface
    public void checkUpdate(Object updateData) {
        // The argument is ignored; the check is delegated to UpgradeHelper with this context.
        UpgradeHelper.checkUpdate(context);
    }

    /**
     * 请求位置权限
     */
    @JavascriptInterface
    public void requestLocationPerms(Object data, final ActionCallback<Boolean> callback){
        // Only fine location is requested here, unlike getGPSLocation, and with the location
        // rationale.
        XXPermissions permissionRequest = new XXPermissions(context);
        permissionRequest.permission(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionRequest.interceptor(new PermissionHandler(context.getString(R.string.rationale_location)));
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // A partial grant returns without calling the callback, while a denial answers
                // false.
                if (!allGranted) {
                    return;
                }
                callback.onActionResult(true);
            }

            @Override
            public void onDenied(List<String> permissions, boolean isPermanent) {
                if (isPermanent) {
                    XXPermissions.startPermissionActivity(context, permissions);
                }
                callback.onActionResult(false);
            }
        });
    }


    /**
     * 打开原生录音
     *
     * @param data
     * @param callback
     */
    @JavascriptInterface
    public void recordAudio(Object data, final ActionCallback<Boolean> callback) {
        try {
            // The answer tells whether a permission request was started: false when storage and
            // record-audio are both held and RecordAudioEvent is posted with the data text, true
            // when RequestPermissionsEvent is posted instead.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new RecordAudioEvent(data.toString()));
                callback.onActionResult(false);
            } else {
                //请求录音权限
                EventBus.getDefault().post(new RequestPermissionsEvent());
                callback.onActionResult(true);
            }
        }
        catch (Exception e) {
            CrashReport.postCatchedException(e);
            // The toast includes the exception text, and the page is answered false.
            Toast.makeText(context, "调起开启录音失败" + e, Toast.LENGTH_SHORT).show();
            callback.onActionResult(false);
        }
    }

    /**
     * 返回登录
     * @param data
     */
    @JavascriptInterface
    public void returnLogin(Object data, final ActionCallback<Boolean> callback) {
        try {
            // The token is cleared and MessageEvent posted before the push unbind, so the local
            // session ends even if unbinding later fails; an exception is only reported, with no
            // callback.
            LocalStore.saveToken("");
            EventBus.getDefault().post(new MessageEvent());

            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            if(pushService == null) {
                callback.onActionResult(true);
                return ;
            }
            // The callback is answered only once the unbind result arrives: true on success, false
            // on failure.
            pushService.unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.i(tag, "unbind account success\n");
                    callback.onActionResult(true);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.i(tag, "bind account failed.errorCode: " + errorCode + ", errorMsg:" + errorMessage + "\n");
                    callback.onActionResult(false);
                }
            });
        }
        catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * 判断是否是首次打开作业本
     */
    @JavascriptInterface
    public void isFirstOpenHomework(Object data, ActionCallback<Boolean> callback) {
        // The first call stores OpenedHomework=true and answers true; each later call answers
        // false while that flag remains stored.
        boolean isFirst = LocalStore.getBoolean("OpenedHomework", false);
        if(isFirst) {
            callback.onActionResult(false);
        }
        else {
            LocalStore.putBoolean("OpenedHomework", true);
            callback.onActionResult(true);
        }
    }


    /**
     * 判断是否是首次使用某个功能
     */
    @JavascriptInterface
    public void isFirstUseFeature(Object data, ActionCallback<Boolean> callback) {
        // Each feature name gets its own flag, e.g. data "scan" uses key "Feature_scan", with the
        // same first-call-true logic as isFirstOpenHomework.
        String key = "Feature_" + data.toString();
        boolean isFirst = LocalStore.getBoolean(key, false);
        if(isFirst) {
            callback.onActionResult(false);
        }
        else {
            LocalStore.putBoolean(key, true);
            callback.onActionResult(true);
        }
    }

    /**
     * 是否允许App接收通知
     */
    @JavascriptInterface
    public void isNotificationEnabled(Object data, ActionCallback<Boolean> callback) {
        // Answers true when notifications are on. When they are off, the reminder answer false is
        // given at most once per day: with no stored date, today is stored and false answered;
        // with stored day D and today D, true; with today D+1, D+1 is stored and false answered.
        // An exception from the check counts as off, and each call answers once.
        boolean notificationIsOpen = false;
        try {
            notificationIsOpen = AppUtils.isNotificationEnabled(context);
        }
        catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        finally {
            if(!notificationIsOpen) {
                // Day granularity in the device's default time zone, which decides when a new
                // reminder day starts.
                String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                //判断是否弹过
                String showRemider = LocalStore.getString("NotificationOpenReminderDate");
                if(TextUtils.isEmpty(showRemider)) {
                    //如果没有弹过，就走引导流程
                    LocalStore.putString("NotificationOpenReminderDate", nowDate);
                    callback.onActionResult(false);
                    return;
                }
                else if(showRemider.equals(nowDate)) {
                    //如果弹过就不再弹
                    callback.onActionResult(true);
                }
                else {
                    //如果是新的一天再弹
                    LocalStore.putString("NotificationOpenReminderDate", nowDate);
                    callback.onActionResult(false);
                }
            }
        }
        if(notificationIsOpen) {
            callback.onActionResult(true);
        }
    }

    /**
     * 前端调用退出登录
     * @param data
     */
    @JavascriptInterface
    public void logout(Object data, final ActionCallback<Boolean> callback) {
        // Unlike returnLogin, this also clears userType and userIdentityId and posts no
        // MessageEvent; the push unbind and its answers are the same.
        try {
            LocalStore.saveToken("");
            LocalStore.putString("userType", "");
            LocalStore.putString("userIdentityId", "");

            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            if(pushService == null) {
                callback.onActionResult(true);
                return ;
            }
            pushService.unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.i(tag, "unbind account success\n");
                    callback.onActionResult(true);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.i(tag, "bind account failed.errorCode: " + errorCode + ", errorMsg:" + errorMessage + "\n");
                    callback.onActionResult(false);
                }
            });
        }
        catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 开启手机通知权限
     * @param data
     * @param callback
     */
    @JavascriptInterface
    public void openNotification(Object data, final ActionCallback<Boolean> callback) {
        try {
            // The static instance is created with the first context that reaches here and reused
            // afterwards, even by bridges built with another context.
            if(PermissionPageManager.instance == null) {
                PermissionPageManager.instance = new PermissionPageManager(this.context);
            }
            PermissionPageManager.instance.jumpToPermissionSettings();
            // true means the settings page was started, not that notifications were enabled.
            callback.onActionResult(true);
        }
        catch (Exception e) {
            CrashReport.postCatchedException(e);
            callback.onActionResult(false);
        }
    }

    /**
     * 获取user_type
     * @param data
     */
    @JavascriptInterface
    public String getUserType(Object data) {
        // Reads the value written by switchIdentity or setUserType and cleared by logout.
        return LocalStore.getString("userType");
    }


    /**
     * 登录成功后保存token并绑定推送设备
     */
    @JavascriptInterface
    public void loginSuccess(Object data, ActionCallback<Boolean> callback) {
        // Invalid login data answers false and leaves the stored token unchanged; only valid data
        // saves the token and then binds the push device.
        LoginSuccessResVo resVo = Json.fromJson(data.toString(), LoginSuccessResVo.class);
        if(!resVo.isValidate()){
                callback.onActionResult(false);
                return ;
            }
        LocalStore.saveToken(resVo.getToken());
        PushRegistration.bindDeviceId();
        callback.onActionResult(true);
    }

    /**
     * 获取userIdentityId
     */
    @JavascriptInterface
    public String getUserIdentityId(Object data) {
        return LocalStore.getString("userIdentityId");
    }

    /**
     * 当用户有新的身份选择，切换身份
     * @param data 角色信息
     * @param callback 是否切换成功
     */
    @JavascriptInterface
    public void switchIdentity(Object data, ActionCallback<Boolean> callback) {
        // userType is always stored, but identityId only when non-empty, so an empty one keeps the
        // previous id; the callback is answered before MainActivity is restarted.
        SwitchIdentityVo resVo = Json.fromJson(data.toString(), SwitchIdentityVo.class);
        LocalStore.putString("userType", resVo.getType());
        if(!TextUtils.isEmpty(resVo.getIdentityId())) {
            LocalStore.putString("userIdentityId", resVo.getIdentityId());
        }
        callback.onActionResult(true);

        Intent intent = new Intent(context, MainActivity.class);
        String pageUrl = "";
        // Any type listed in PageUrls.pageCodes opens the TR page, "ST" opens the ST page, and
        // anything else, including null, opens the PO page.
        if(Arrays.asList(PageUrls.pageCodes).contains(resVo.getType())) {
            pageUrl = PageUrls.getPageUrl("TR");
        } else if ("ST".equals(resVo.getType())) {
            pageUrl = PageUrls.getPageUrl("ST");
        } else {
            pageUrl = PageUrls.getPageUrl("PO");
        }
        intent.putExtra("url", pageUrl);
        // CLEAR_TOP closes activities above an existing MainActivity in the task, and NEW_TASK
        // lets startActivity work from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 获取authenticationToken
     * @return User_token
     */
    @JavascriptInterface
    public String getAuthenticationToken(Object data) {
        // Holds the token saved by loginSuccess or setUserType and is empty after logout or
        // returnLogin.
        return LocalStore.getToken();
    }

    /**
     * 设置家长/学生/老师切换身份的时候同时设置token
     */
    @JavascriptInterface
    public void setUserType(Object data) {
        UserBindResVo resVo = Json.fromJson(data.toString(), UserBindResVo.class);
        // A null parse result is ignored; a blank userType falls back to "PO", the same page code
        // switchIdentity falls back to.
        if(resVo == null) {
            return ;
        }
        LocalStore.saveToken(resVo.getToken());
        LocalStore.putString("userType", StringUtils.isNotBlank(resVo.getUserType()) ? resVo.getUserType() : "PO");
    }

    /**
     * 分享本地图片到微信
     * @param img 图片返回base64
     * @param callBack
     */
    @JavascriptInterface
    public void shareImg2Wechat(Object img, final ActionCallback<String> callBack) {
        try {
            WechatImgShareResVo shareResVo = Json.fromJson(img.toString(), WechatImgShareResVo.class);
            // A missing or blank img shows a toast and returns without calling the callback.
            if(StringUtils.isBlank(shareResVo.getImg())) {
                Toast.makeText(context, "未接收到图片参数", Toast.LENGTH_SHORT).show();
                return ;
            }

            Bitmap shareBitmap = null;
            // Decoding sits in its own try, so malformed base64 leaves shareBitmap null and
            // shareImage is still called with null; decodeByteArray also gives null for bytes that
            // are not an image.
            try {
                String originImg = shareResVo.getImg();
                String baseImg = originImg;
                // Same comma stripping as saveBase64Picture, removing a data-URL prefix.
                if (originImg.contains(",")) {
                    baseImg = originImg.substring(originImg.indexOf(",") + 1, originImg.length());
                }
                byte[] decodedString = Base64.decode(baseImg, Base64.DEFAULT);
                shareBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            WechatShare.shareImage(shareBitmap, shareResVo.getShareType());

            // Success is reported as soon as shareImage returns.
            callBack.onActionResult("[分享成功]");
        }
        catch (Exception e) {
            CrashReport.postCatchedException(e);
            callBack.onActionResult("[分享失败]");
        }
    }

    /**
     * 根据消息体ID，删除消息记录
     * @param urlId
     * @return ""
     */
    @JavascriptInterface
    public String deleteMessage(Object urlId) {
        // The id is parsed as a decimal long, so non-numeric text throws NumberFormatException to
        // the caller; the return is always "".
        Long uId = Long.parseLong(urlId.toString());
        LocalStore.daoSession.lMessageDao.deleteByKey(uId);
        return "";
    }

    /**
     * 根据消息体ID，已读消息记录
     * @param urlId
     * @return ""
     */
    @JavascriptInterface
    public String makeMessageRead(Object urlId) {
        Long uId = Long.parseLong(urlId.toString());
        // A null readFlag counts as unread; the row is written only when the flag changes, so
        // repeated calls on a read message do no update.
        LMessage message = LocalStore.daoSession.lMessageDao.load(uId);
        Boolean read = message.readFlag;
        if (read == null || !read) {
            message.readFlag = Boolean.TRUE;
            LocalStore.daoSession.lMessageDao.update(message);
        }
        return "";
    }

    /**
     * 获取本地消息记录
     * @return 消息列表
     */
    @JavascriptInterface
    public String getMessageList(Object urlId) {
        // Serializes every stored message to JSON; the argument is ignored.
        List<LMessage> messages = LocalStore.daoSession.lMessageDao.loadAll();
        return Json.toJson(messages);
    }


}
