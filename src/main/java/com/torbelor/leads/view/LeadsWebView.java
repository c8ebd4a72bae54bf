/*
 * Routes the page's single leads.call entry, by reflection, to the first public WebBridge method
 * of that name marked @JavascriptInterface. The JSON argument is parsed once and given to every
 * ordinary parameter. Each ActionCallback parameter gets a callback that reports through
 * sendResult. String methods run on the thread the JavaScript call arrives on and answer directly.
 * Other methods are posted to the main looper and run after call has already returned null.
 */
package com.torbelor.leads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.torbelor.leads.widget.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;

import app.bridge.WebBridge;
import app.common.Json;
import app.handler.ActionCallback;

/**
 * The page's bridge to WebBridge. The page calls
 * {@code leads.call(method, jsonArg, callbackId)}; results that come through an ActionCallback are
 * sent back as {@code leadsCallback("<callbackId>", <JSON of result>)}.
 */
public class LeadsWebView extends CustomWebView {

    public static final String TAG = LeadsWebView.class.getSimpleName();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LeadsWebView(Context context) {
        super(context);
    }

    public void addBridge(WebBridge bridge) {
        addJavascriptInterface(new BridgeInterface(bridge), "leads");
    }

    /**
     * Sends one result to the page's callback, on the UI thread.
     */
    public void sendResult(String callbackId, Object result) {
        // JSONObject.quote escapes the id as a JavaScript string literal, while the result is
        // inserted as JSON. For example, id 7 with result true gives leadsCallback("7", true).
        final String script = "leadsCallback(" + JSONObject.quote(callbackId) + ", " + Json.toJson(result) + ")";
        // WebView must be driven from the UI thread, but results may arrive from any thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    public class BridgeInterface {

        public final WebBridge bridge;

        public BridgeInterface(WebBridge bridge) {
            this.bridge = bridge;
        }

        /**
         * Runs the WebBridge method of that name. A String method answers here; a void one runs
         * on the UI thread and this returns null. Unknown names and failures are logged and
         * return null.
         */
        @JavascriptInterface
        public String call(String method, String jsonArg, final String callbackId) {
            Method target = null;
            // getMethods includes inherited public methods. The first name match carrying the
            // annotation wins, so overloads of one name are not told apart.
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                    target = m;
                    break;
                }
            }
            if (target == null) {
                Log.e(TAG, "unknown bridge method: " + method);
                return null;
            }

            Object arg;
            // Null or empty text becomes "". Anything else is parsed as one JSON value (object,
            // array, string, number, boolean or null). Text the tokener rejects, such as a lone {,
            // is passed on unchanged as a string.
            if (TextUtils.isEmpty(jsonArg)) {
                arg = "";
            } else {
                try {
                    arg = new JSONTokener(jsonArg).nextValue();
                } catch (JSONException e) {
                    arg = jsonArg;
                }
            }

            Class<?>[] types = target.getParameterTypes();
            final Object[] args = new Object[types.length];
            // The same parsed value fills every ordinary slot. For example, a method taking
            // (JSONObject, ActionCallback) gets the object first and the callback second.
            for (int i = 0; i < types.length; i++) {
                if (types[i] == ActionCallback.class) {
                    args[i] = new ActionCallback<Object>() {
                        @Override
                        public void onActionResult(Object result) {
                            sendResult(callbackId, result);
                        }
                    };
                } else {
                    args[i] = arg;
                }
            }

            final Method found = target;
            if (found.getReturnType() == String.class) {
                return invoke(found, args);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    invoke(found, args);
                }
            });
            return null;
        }

        public String invoke(Method method, Object[] args) {
            try {
                return (String) method.invoke(bridge, args);
            } catch (Exception e) {
                // Method.invoke wraps the bridge method's own exception in
                // InvocationTargetException, so its cause is logged when present.
                Log.e(TAG, "bridge method failed: " + method.getName(), e.getCause() != null ? e.getCause() : e);
                return null;
            }
        }
    }
}
