/*
 * Glide hands the loaded image to this target. Its pixels go to ZXing, which tries every barcode
 * format it supports, and the decoded text or an error goes to the WebListener. Each outcome
 * reports exactly one callback when a listener is set; with a null listener the target stays
 * silent.
 */
package app.ui.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torbelor.leads.activity.WebActivity;

import java.util.Objects;

public class QrImageTarget extends SimpleTarget<Drawable> {

    public QrImageTarget(WebActivity activity, WebActivity.WebListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Only a BitmapDrawable can be scanned; any other Drawable type is a scan error.
        if (!(resource instanceof BitmapDrawable)) {
            if (Objects.nonNull(this.callback)) {
                this.callback.onQrScanError();
            }
            return;
        }
        Bitmap qrImage = ((BitmapDrawable)resource).getBitmap();
        int width = qrImage.getWidth();
        // The array holds height × width ARGB ints in row order; for example, a 400 × 300 image
        // gives 120000 entries, matching the stride of width passed to getPixels.
        int[] pixels = new int[qrImage.getHeight() * width];
        qrImage.getPixels(pixels, 0, qrImage.getWidth(), 0, 0, qrImage.getWidth(), qrImage.getHeight());
        // RGBLuminanceSource turns each ARGB pixel into a grey level, and HybridBinarizer
        // thresholds it block by block, which copes with uneven lighting.
        RGBLuminanceSource source = new RGBLuminanceSource(qrImage.getWidth(), qrImage.getHeight(), pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Reader reader = new MultiFormatReader();
        String content = null;
        try {
            Result result = reader.decode(binaryBitmap);
            content = result.getText();
        } catch(NotFoundException e) {
            e.printStackTrace();
        }catch(ChecksumException e) {
            e.printStackTrace();
        }catch(FormatException e) {
            e.printStackTrace();
        }

        if(Objects.nonNull(content)) {
            if(Objects.nonNull(this.callback)) {
                this.callback.onQrScanResult(content);
            }
        } else {
            if(Objects.nonNull(this.callback)) {
                this.callback.onQrScanError();
            }
        }

    }

    public final WebActivity.WebListener callback;
}
