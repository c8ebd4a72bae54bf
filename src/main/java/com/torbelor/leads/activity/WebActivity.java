/*
 * Shows a web page in its own activity. openUrl or launch packs the url, the toolbar title and the
 * share text into an intent. onCreate reads them back, builds a CustomWebView, adds it to the root
 * layout and starts loading, and the share menu opens a bottom sheet whose rows pass this activity
 * to share listeners. The activity registers itself as the view's finish listener, and onDestroy
 * detaches the view and clears its references back to the activity before destroying it.
 */
package com.torbelor.leads.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.torbelor.leads.R;
import app.ui.callbacks.WebCloseListener;
import app.ui.callbacks.WebLongClickListener;
import app.ui.callbacks.WebShareSessionListener;
import app.ui.callbacks.WebShareTimelineListener;
import com.torbelor.leads.widget.CustomWebView;

public class WebActivity extends AppCompatActivity implements CustomWebView.WebFinishListener {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Filled in onCreate from the launching intent; they are public, so code outside this class
     * can read them.
     */
    public LinearLayout rootLayout;
    public CustomWebView webView;
    public String title;
    public String url;
    public String shareTitle;
    public String shareDescription;

    public ProgressBar progressBar;

    /**
     * Opens a page with no share text, so both share extras arrive as null.
     */
    public static void launch(Context context, String url, String title) {
        openUrl(context, url, title, null, null);
    }

    /**
     * The extra keys written here must match those read in onCreate; a null or empty url returns
     * without starting anything.
     */
    public static void openUrl(Context context, String url, String title, String shareTitle, String shareDescription) {
        if (TextUtils.isEmpty(url))
            return;

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareDescription", shareDescription);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        progressBar = this.findViewById(R.id.progressBar);

        rootLayout = this.findViewById(R.id.ll_root);
        // The web view is built in code and appended to ll_root after the children the layout
        // already holds.
        webView = new CustomWebView(this);
        webView.setBackgroundColor(Color.WHITE);

        // Zero height with weight 1 lets the view take the space its siblings leave when ll_root
        // stacks its children vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1.0f;
        webView.setLayoutParams(layoutParams);

        rootLayout.addView(webView);

        url = getIntent().getStringExtra("url");

        // Registered before loadUrl, so this activity gets the finish callback for the first load
        // too.
        webView.setOnFinishFinish(this);

        webView.loadUrl(url);

        //添加长按监听
        webView.setOnLongClickListener(new WebLongClickListener(this));

        title = getIntent().getStringExtra("title");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareDescription = getIntent().getStringExtra("shareDescription");

        // Without a title the toolbar is left as laid out and is not made the support action bar.
        if (!TextUtils.isEmpty(title)) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(title);
            this.setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // A tap on the navigation arrow goes to a WebCloseListener built on this activity, not
            // through onOptionsItemSelected.
            toolbar.setNavigationOnClickListener(new WebCloseListener(this));
        }

        //StatusBar补丁
        ImmersionBar statusBar = ImmersionBar.with(this);
        // The colour is written straight into the bar params; init applies the settings, so it
        // runs last.
        statusBar.getBarParams().statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary);
        statusBar.fitsSystemWindows(true);
        statusBar.init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {

            // The view is removed from its parent first, so destroy runs on a detached view.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            // Nulling these three fields drops the view's references to this activity, so the
            // destroyed activity is not kept reachable through the web view.
            webView.finishListener = null;
            webView.progressListener = null;
            webView.hostActivity = null;

            webView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // A new bottom sheet is built on every tap, and each of its two rows gets a listener
            // holding this activity; returning true marks the item as handled.
            case R.id.action_share: {
                BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
                dialog.setContentView(R.layout.dialog_share);

                LinearLayout share_wechat = dialog.findViewById(R.id.ll_share_wechat);
                LinearLayout share_moments = dialog.findViewById(R.id.ll_share_moments);

                share_wechat.setOnClickListener(new WebShareSessionListener(this));
                share_moments.setOnClickListener(new WebShareTimelineListener(this));

                dialog.show();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Callback pair for a QR scan: one method receives the decoded text and the other reports a
     * failure; this class does not implement it.
     */
    public interface WebListener {
        void onQrScanResult(String content);

        void onQrScanError();
    }
}
