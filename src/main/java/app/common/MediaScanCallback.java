/*
 * Logs the path and content URI that the media scanner reports when a scan finishes; one shared
 * stateless instance serves every scan.
 */
package app.common;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {

	public static final MediaScanCallback instance = new MediaScanCallback();

	@Override
	public final void onScanCompleted (String path, Uri uri) {
		Log.d("FileUtil", "saveImgToAlbum: " + path + " " + uri);
	}
}
