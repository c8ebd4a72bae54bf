/*
 * Tests WebActivity opened through launch or openUrl. It covers the title toolbar and its back
 * button, teardown of the web view on destroy, the share sheet, and a long press on an image that
 * reads a QR code and offers to load its URL. qrImage writes the images as PNG files. longPress
 * hands a hit-test result to the web view's long-click listener and waits for the image loading
 * thread to end.
 */
package com.torbelor.leads.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView.HitTestResult;
import android.widget.ImageButton;
import android.widget.Toolbar;

import app.common.WechatShare;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.torbelor.leads.R;
import com.torbelor.leads.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String URL = "https://mp.example/page";

    /** Starts WebActivity the way the spans and the bridge do, from an activity, and builds it from the started intent. */
    private static ActivityController<WebActivity> start(Consumer<Activity> launcher) {
        // The launcher runs on a set-up activity, so the intent starts from an activity context;
        // the application shadow then gives back that started intent.
        launcher.accept(Robolectric.buildActivity(Activity.class).setup().get());
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void loadsUrlWithTitleBarThatClosesAndTearsDownTheView() {
        ActivityController<WebActivity> controller = start(c -> WebActivity.launch(c, URL, "协议"));
        WebActivity activity = controller.get();
        assertSame(activity.findViewById(R.id.ll_root), activity.webView.getParent());
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("协议", toolbar.getTitle().toString());
        // A title turns on home-as-up and a navigation icon; clicking that button finishes the
        // activity.
        assertNotEquals(0, activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP);
        assertNotNull(toolbar.getNavigationIcon());
        ((ImageButton) toolbar.getChildAt(findNavButton(toolbar))).performClick();
        assertTrue(activity.isFinishing());

        ShadowWebView web = shadowOf(activity.webView);
        controller.pause().stop().destroy();
        // Teardown must detach the view, turn off JavaScript, clear its finish, progress and host
        // fields, and call destroy on it.
        assertNull(activity.webView.getParent());
        assertFalse(activity.webView.getSettings().getJavaScriptEnabled());
        assertNull(activity.webView.finishListener);
        assertNull(activity.webView.progressListener);
        assertNull(activity.webView.hostActivity);
        assertTrue(web.wasDestroyCalled());
    }

    private static int findNavButton(Toolbar toolbar) {
        // Takes the toolbar's first ImageButton child as its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return i;
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void withoutTitleLeavesToolbarAlone() {
        // With a null title, openUrl leaves no action bar, so the toolbar gets no title or back
        // icon.
        WebActivity activity = start(c -> WebActivity.openUrl(c, URL, null, null, null)).get();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNull(activity.getActionBar());
        assertNull(toolbar.getTitle());
        assertNull(toolbar.getNavigationIcon());
    }

    @Test
    public void shareSheetSendsPageToChatAndTimeline() {
        WebActivity activity = start(c -> WebActivity.openUrl(c, URL, "页", "分享标题", "分享说明")).get();
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // Only sendReq requests are collected; other IWXAPI calls add nothing.
        WechatShare.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((SendMessageToWX.Req) args[0]));
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_share)));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.ll_share_wechat).performClick();
        sheet.findViewById(R.id.ll_share_moments).performClick();
        // Two clicks give two requests in click order: chat uses the session scene and moments the
        // timeline scene.
        assertEquals(2, sent.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        for (SendMessageToWX.Req req : sent) {
            assertEquals(URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("分享标题", req.message.title);
            assertEquals("分享说明", req.message.description);
            Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
            // Only the width is compared: the thumbnail decoded from the request bytes has the
            // launcher icon's width.
            assertEquals(icon.getWidth(), thumb.getWidth());
        }
    }

    /** A PNG file holding the text as a QR code (null text: a blank image). */
    private static String qrImage(String text) throws Exception {
        // A null text still encodes some text so that the matrix exists, but every pixel is then
        // written white.
        BitMatrix m = new QRCodeWriter().encode(text == null ? "x" : text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Pixels are black where text is given and the matrix bit is set, and white elsewhere,
        // over the same 200 by 200 size passed to encode.
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++)
                image.setRGB(x, y, text != null && m.get(x, y) ? 0 : 0xFFFFFF);
        File file = File.createTempFile("leads-qr", ".png");
        // The file stays until the JVM exits, so the loader can still read it after this returns.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    /**
     * Long-presses the web view over the given hit and waits until the image loader is done. WebView hands
     * performLongClick to its provider (a stub here), which on a device calls View's; so the view's own
     * long-click listener is called, as View's performLongClick does.
     */
    private static void longPress(WebActivity activity, int type, String extra) {
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        // The listener must return false, leaving the long press unconsumed.
        assertFalse(shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView));
        // The image is loaded on threads named glide-load; once none is alive, the decode is done
        // and the dialog, if any, can be checked.
        TestSupport.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("glide-load") && t.isAlive()));
    }

    @Test
    public void longPressOnQrImageAsksThenLoadsItsUrl() throws Exception {
        WebActivity activity = start(c -> WebActivity.launch(c, URL, null)).get();
        // All three image hit types are read for a code. Each round uses its own URL, so a result
        // left from the round before would not match.
        int[] types = {HitTestResult.IMAGE_TYPE, HitTestResult.IMAGE_ANCHOR_TYPE, HitTestResult.SRC_IMAGE_ANCHOR_TYPE};
        for (int type : types) {
            String target = "https://mp.example/qr/" + type;
            longPress(activity, type, qrImage(target));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("跳转提示", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The looper is idled after the click so that work posted by the dialog runs before
            // the URL is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(target, shadowOf(activity.webView).getLastLoadedUrl());
        }
    }

    @Test
    public void longPressWithoutUrlCodeOrImageDoesNothing() throws Exception {
        WebActivity activity = start(c -> WebActivity.launch(c, URL, null)).get();
        // Three cases: a code that is no URL, a blank image without a code, and a URL code under a
        // non-image hit type. None of them shows a dialog or loads a page.
        longPress(activity, HitTestResult.IMAGE_TYPE, qrImage("hello"));
        longPress(activity, HitTestResult.IMAGE_TYPE, qrImage(null));
        longPress(activity, HitTestResult.SRC_ANCHOR_TYPE, qrImage("https://mp.example/other"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
    }
}
