/*
 * Dialog button handler that loads the confirmed QR-code URL into the web view of the WebActivity,
 * which it reaches through the enclosing long-click listener.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public class ConfirmLoadUrlListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.outer.activity.webView.loadUrl(this.url);
    }

    public ConfirmLoadUrlListener(WebLongClickListener.QrScanListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final WebLongClickListener.QrScanListener owner;
    public final String url;
}
