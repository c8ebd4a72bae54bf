/**
 * Stand-in for Material's TextInputLayout (not served here): a vertical LinearLayout whose error
 * message shows in a TextView added below its child; "" or null clears and hides it.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {

    private CharSequence error;
    private TextView errorView;

    public TextInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setError(CharSequence error) {
        if (TextUtils.isEmpty(error)) {
            this.error = null;
            if (errorView != null) {
                errorView.setText(null);
                errorView.setVisibility(View.GONE);
            }
            return;
        }
        this.error = error;
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(0xFFD32F2F);
            // Added as a plain last child with a fixed color, unlike Material, whose error sits in
            // its own indicator area below the input.
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    public CharSequence getError() {
        return error;
    }
}
