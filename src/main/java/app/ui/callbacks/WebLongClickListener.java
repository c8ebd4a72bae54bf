/*
 * On a long press in WebActivity's web view, an image under the finger is loaded with Glide, and
 * QrImageTarget scans it for a QR code. If the decoded text starts with http, a dialog asks first,
 * and ConfirmLoadUrlListener then loads it in the same view.
 */
package app.ui.callbacks;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.torbelor.leads.activity.WebActivity;

public class WebLongClickListener implements View.OnLongClickListener {

    public WebLongClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // The cast requires this listener to be set only on a WebView.
        WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
        // 如果是图片类型或者是带有图片链接的类型
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE) {
            // 加载图片并识别其中的二维码
            // For image hit types, getExtra holds the image source URL.
            String imageUrl = hitTestResult.getExtra();
            Glide.with(activity).asDrawable().load(imageUrl)
                    .into(new QrImageTarget(activity, new QrScanListener()));
        }
        // Returning false leaves the long press unconsumed, so the web view's own long-press
        // handling still runs.
        return false;
    }

    public final WebActivity activity;

    // 识别到网址时先确认再在当前页面打开
    public class QrScanListener implements WebActivity.WebListener {
        final WebLongClickListener outer = WebLongClickListener.this;

        @Override
        public void onQrScanResult(String content) {
            // Text that does not start with "http" is dropped without notice, and scan errors
            // below are ignored the same way.
            if (content.startsWith("http")) {
                new AlertDialog.Builder(outer.activity)
                        .setTitle("跳转提示")
                        .setMessage("确认要跳转至新网页吗？")
                        .setPositiveButton("确定", new ConfirmLoadUrlListener(this, content))
                        .create()
                        .show();
            }
        }

        @Override
        public void onQrScanError() {
        }
    }
}
