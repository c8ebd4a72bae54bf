/*
 * Creates the web view in code inside the main_root frame and links it to WebBridge through
 * addBridge. It then loads the url extra, or the bundled index.html when there is none. While the
 * activity exists it is subscribed to EventBus. It receives on the main thread events that show
 * the login screen, request recording and storage permissions, and open the system sound recorder.
 * When no token is stored, the login screen is started on top of the page.
 */
package com.torbelor.leads.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.torbelor.leads.R;
import com.torbelor.leads.entity.MessageEvent;
import com.torbelor.leads.entity.RecordAudioEvent;
import com.torbelor.leads.entity.RequestPermissionsEvent;
import com.torbelor.leads.view.LeadsWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bridge.WebBridge;
import app.common.KeyboardAdjuster;
import app.common.PermissionHandler;
import storage.prefs.LocalStore;

import java.util.List;

/**
 * Hosts the app's pages in a LeadsWebView bridged to WebBridge, and answers the bridge's events.
 */
public class MainActivity extends AppCompatActivity {

    public LeadsWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration here is paired with unregistration in onDestroy. Without that pairing the
        // bus would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

        FrameLayout root = findViewById(R.id.main_root);
        webView = new LeadsWebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // After setContentView: the adjuster takes the content's first child.
        new KeyboardAdjuster(this);

        // The bridge is added before loadUrl, so the page finds the leads object when it first
        // runs.
        webView.addBridge(new WebBridge(this, webView));

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = "file:///android_asset/index.html";
        }
        webView.loadUrl(url);

        // LocalStore reads an absent token as "", so a user who never logged in gets the login
        // screen; the page stays loaded underneath.
        if (TextUtils.isEmpty(LocalStore.getToken())) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 返回登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 请求录音权限
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestPermissionsEvent(RequestPermissionsEvent event) {
        XXPermissions permissionRequest = new XXPermissions(this);
        permissionRequest.permission(Manifest.permission.RECORD_AUDIO);
        permissionRequest.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionRequest.interceptor(new PermissionHandler(null));
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {

            }

            @Override
            public void onDenied(List<String> permissions, boolean isPermanent) {
                // Only a permanent denial sends the user to the system permission page. An
                // ordinary denial, like a grant, does nothing more.
                if (isPermanent) {
                    XXPermissions.startPermissionActivity(MainActivity.this, permissions);
                }
            }
        });
    }

    /**
     * 打开系统录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordAudioEvent(RecordAudioEvent event) {
        startActivity(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
    }
}
