/*
 * A dialog that takes its theme and layout in the constructor and sets both outside-touch and
 * back-key cancelling from one flag.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId, int layoutResId, boolean isTouchOutsideCancel) {
        super(context, themeResId);

        setContentView(layoutResId);

        // One flag sets both outside-touch and back-key dismissal, so a non-cancelable dialog must
        // be closed by code.
        if (isTouchOutsideCancel) {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        } else {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
    }
}
