package com.torbelor.leads.widget;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView with JavaScript and DOM storage on that keeps followed links inside itself.
 */
public class CustomWebView extends WebView {

    public Activity hostActivity;
    public WebFinishListener finishListener;
    public Object progressListener;

    public CustomWebView(Context context) {
        super(context);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // A plain WebViewClient loads clicked links here instead of handing them to a browser.
        setWebViewClient(new WebViewClient());
    }

    public void setOnFinishFinish(WebFinishListener listener) {
        this.finishListener = listener;
    }

    public interface WebFinishListener {

    }
}
