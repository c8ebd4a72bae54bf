/*
 * Runs on the main thread about 300 ms after a request has started. It shows the handler's
 * description in a popup at the top of the window, unless the request has already ended or the
 * activity is gone. The PopupWindow is created once, stored on the handler and reused by later
 * runs, and finishPermissionRequest dismisses it through that same field. Each run writes the
 * current description into its message view before showing it.
 */
package app.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbelor.leads.R;

public final class PermissionPopupTask implements Runnable {
  
  public final PermissionHandler handler;
  public final Activity activity;
  public final ViewGroup container;
  
  public PermissionPopupTask (PermissionHandler handler, Activity activity, ViewGroup container) {
    this.handler = handler;
    this.activity = activity;
    this.container = container;
  }
  
  @Override
  public final void run () {
  
    // By then the request may have ended (finishPermissionRequest clears rationaleShown) or the
    // activity may be gone, and a window cannot be shown for a finishing or destroyed activity.
    if (!handler.rationaleShown || activity.isFinishing() || activity.isDestroyed()) return;
  
    String text = handler.description;
    // Only the first run inflates and configures the window. Later runs reuse it and replace only
    // the text.
    if (handler.popup == null) {
  
      View content = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, container, false);
      handler.popup = new PopupWindow(activity);
      handler.popup.setContentView(content);
      handler.popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      handler.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      handler.popup.setAnimationStyle(android.R.style.Animation_Dialog);
      // A transparent background lets the inflated layout draw its own shape. Together with
      // outside touches, it also lets a tap outside dismiss the popup.
      handler.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      handler.popup.setTouchable(true);
      handler.popup.setOutsideTouchable(true);
    
    }
    
    handler.popup.getContentView().<TextView>findViewById(R.id.tv_permission_description_message)
      .setText(text);
    
    // The popup is anchored to the decor view passed in, at the top edge with no offset.
    handler.popup.showAtLocation(container, Gravity.TOP, 0, 0);
    
  }
}
