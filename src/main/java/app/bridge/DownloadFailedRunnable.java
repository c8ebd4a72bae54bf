/*
 * Shows a short toast reading "下载失败" (download failed), using the context held by the holder's
 * bridge.
 */
package app.bridge;

import android.widget.Toast;

public final class DownloadFailedRunnable implements Runnable {
    public final WebBridge.Holder holder;

    public DownloadFailedRunnable(WebBridge.Holder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void run() {
        Toast.makeText(holder.bridge.context, "下载失败", Toast.LENGTH_SHORT).show();
    }
}
