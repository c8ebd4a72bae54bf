/*
 * Saves a bitmap as a JPEG at quality 50 under DCIM/<package name>/<millis>.jpg, then shows a
 * toast saying whether it worked. Below Android 10 it writes a plain file and asks the media
 * scanner to index it. From Android 10 on it inserts a pending MediaStore row, streams the JPEG
 * into it, then clears the pending flag so other apps can see it. The context is read through the
 * holder's bridge when run() executes. A null bitmap skips both branches and goes straight to the
 * failure toast.
 */
package app.bridge;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import app.common.MediaScanCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SaveBitmapRunnable implements Runnable {
    public final WebBridge.Holder holder;
    public final Bitmap bitmap;

    public SaveBitmapRunnable(WebBridge.Holder holder, Bitmap bitmap) {
        super();
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        final Context context = holder.bridge.context;
        final Bitmap image = bitmap;
        // Becomes true only when the JPEG is fully written, so every other path ends in the
        // failure toast.
        boolean saved = false;
        if (image != null) {
            // Q is API 29; below it the direct file route is taken, and from Q on the MediaStore
            // route with RELATIVE_PATH is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                // For example, package a.b and millis 12345 give DCIM/a.b/12345.jpg. The
                // millisecond name keeps repeated saves apart unless two fall in the same
                // millisecond.
                File fileName = new File(file, context.getPackageName() + File.separator + System.currentTimeMillis() + ".jpg");
                OutputStream outputStream = null;
                try {
                    //如果文件存在则不再执行
                    if (!fileName.exists()) {
                        // 父路径不存在则依次创建。
                        fileName.getParentFile().mkdirs();
                        fileName.createNewFile();
                    }
                    outputStream = new BufferedOutputStream(new FileOutputStream(fileName));
                    //将图片压缩到流中,quality为50
                    saved = image.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                    // 将图片从内存中释放
                    if (!image.isRecycled()) {
                        // After a save on this branch the bitmap cannot be drawn again; the Q
                        // branch does not recycle it.
                        image.recycle();
                    }
                } catch (IOException e) {
                    Log.e("FileUtil", "错误", e);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            // A failed close can leave the file incomplete, so any success
                            // reported by compress is turned back into failure.
                            saved = false;
                            Log.e("FileUtil", "错误", e);
                        }
                    }
                }
                // 通知相册程序图片的更新。
                MediaScannerConnection.scanFile(context, new String[]{fileName.getAbsolutePath()}, new String[]{"image/*"}, MediaScanCallback.instance);
            } else {
                // 图片最终存放的位置
                Uri insertUri = null;
                // 获取当前系统的存储状态
                String state = Environment.getExternalStorageState();
                // 判断是否已经挂载
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    // 外部存储可用
                    insertUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // 外部存储不可用
                    insertUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                }

                ContentValues values = new ContentValues();
                // DISPLAY_NAME and RELATIVE_PATH together place the row at
                // DCIM/<package>/<millis>.jpg, the same layout as the file branch.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);//赋值为1，表明当前文件处于“挂起”或“未准备好”的状态，应用程序独此持有，其它应用程序不可见
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());//拍摄日期
                values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());//修改日期
                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());//添加日期

                // insert returns null if the provider refuses the row; nothing is written then and
                // saved stays false.
                Uri uri = context.getContentResolver().insert(insertUri, values);
                if (uri != null) {
                    OutputStream outputStream = null;
                    try {
                        outputStream = context.getContentResolver().openOutputStream(uri);
                        //将图片压缩到流中,quality为50
                        if (!image.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)) {
                            // A false compress is turned into an exception so that the catch below
                            // deletes the pending row.
                            throw new IOException("JPEG not written");
                        }
                        // Clearing first makes the update change only IS_PENDING and leave the
                        // other inserted columns as they are.
                        values.clear();
                        values.put(MediaStore.MediaColumns.IS_PENDING, 0);//赋值为0，表明文件已准备好，其它应用程序可见
                        context.getContentResolver().update(uri, values, null, null);
                        saved = true;
                    } catch (Exception e) {
                        // Removes the half-written pending row so no empty or broken image entry
                        // stays in the media store.
                        context.getContentResolver().delete(uri, null, null);
                        Log.e("FileUtil", "错误", e);
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                Log.e("FileUtil", "错误", e);
                            }
                        }
                    }
                }
            }
        }

        Toast.makeText(context, saved ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
    }
}
