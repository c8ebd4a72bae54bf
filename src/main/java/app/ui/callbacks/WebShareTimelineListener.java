/*
 * Shares the current page's URL, title and description as a web-page link with
 * WechatShareType.TIME_LINE, using the launcher icon as the thumbnail. The values are read from
 * WebActivity at click time.
 */
package app.ui.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.common.WechatShare;
import com.torbelor.leads.R;
import com.torbelor.leads.activity.WebActivity;
import com.torbelor.leads.enums.WechatShareType;

public final class WebShareTimelineListener implements View.OnClickListener {
    public WebShareTimelineListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The icon bitmap is decoded again from resources on every click.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        WechatShare.shareWebpage(activity.url, activity.shareTitle, activity.shareDescription, defaultBitmap, WechatShareType.TIME_LINE);
    }

    public final WebActivity activity;
}
