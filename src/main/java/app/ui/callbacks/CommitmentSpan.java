/*
 * Turns a run of text into a link that opens the commitment page in WebActivity, drawn in the
 * primary color and not underlined.
 */
package app.ui.callbacks;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.torbelor.leads.R;
import com.torbelor.leads.activity.SplashActivity;
import com.torbelor.leads.activity.WebActivity;

public class CommitmentSpan extends ClickableSpan {
    public CommitmentSpan(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        WebActivity.launch(splashActivity, "https://mp.example/app/ui/h5/commitment", "示例应用承诺书");
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The super call applies the default link color and underline, and the next two lines then
        // replace both.
        super.updateDrawState(ds);
        ds.setColor(splashActivity.getResources().getColor(R.color.colorPrimary));
        ds.setUnderlineText(false);
    }

    public final SplashActivity splashActivity;
}
