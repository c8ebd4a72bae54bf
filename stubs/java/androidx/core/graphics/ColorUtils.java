/** Stand-in for androidx.core's ColorUtils (not served here): the colour blend that ImmersionBar calls. */
package androidx.core.graphics;

import android.graphics.Color;

public final class ColorUtils {

    /** Each ARGB channel mixed linearly: ratio 0 gives color1, ratio 1 gives color2. */
    public static int blendARGB(int color1, int color2, float ratio) {
        float inverse = 1 - ratio;
        return Color.argb(
            Math.round(Color.alpha(color1) * inverse + Color.alpha(color2) * ratio),
            Math.round(Color.red(color1) * inverse + Color.red(color2) * ratio),
            Math.round(Color.green(color1) * inverse + Color.green(color2) * ratio),
            Math.round(Color.blue(color1) * inverse + Color.blue(color2) * ratio));
    }
}
