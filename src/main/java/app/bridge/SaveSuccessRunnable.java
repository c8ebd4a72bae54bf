/*
 * Shows a short toast reading "保存成功" (saved successfully), using the bridge's context.
 */
package app.bridge;

import android.widget.Toast;

public final class SaveSuccessRunnable implements Runnable {
    public final WebBridge host;

    public SaveSuccessRunnable(WebBridge webBridge) {
        super();
        this.host = webBridge;
    }

    @Override
    public final void run() {
        Toast.makeText(host.context, "保存成功", Toast.LENGTH_SHORT).show();
    }
}
