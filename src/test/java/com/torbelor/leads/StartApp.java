package com.torbelor.leads;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torbelor.leads.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.backend.BackendServer;

/**
 * Starts the app: the backend stand-in on a free loopback port, then SplashActivity as the launcher
 * starts it; after the 3-second splash it prints what the screen shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("leads.api", backend.url());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Robolectric.buildActivity(SplashActivity.class, launch).setup();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null) {
                System.out.println("[app] no dialog on the screen");
                return;
            }
            for (int id : new int[] {R.id.tv_content, R.id.tv_cancel, R.id.tv_agree}) {
                System.out.println("[app] " + ((TextView) dialog.findViewById(id)).getText());
            }
        } finally {
            backend.stop();
        }
    }
}
