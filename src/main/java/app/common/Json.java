/*
 * Wraps Gson for JSON conversion. Both shared instances come from createBuilder(true), so null
 * fields are written out. fromJson returns null instead of throwing when parsing fails, and logs
 * the exception under the one-letter tag.
 */
package app.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class Json {

	public static final String TAG = "l";
	public static final Gson gson;
	public static final Gson gsonAlt;

	static {
		// Both builders are configured the same way. toJson uses gson and fromJson uses gsonAlt.
		gson = createBuilder(true).create();
		gsonAlt = createBuilder(true).create();
		GsonBuilder builder = createBuilder(true);
		builder.enableComplexMapKeySerialization();
		builder.create();
	}
	
	public static GsonBuilder createBuilder(boolean serializeNulls) {
		GsonBuilder builder = new GsonBuilder();
		if (serializeNulls) {
			builder.serializeNulls();
		}
		return builder;
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		try {
			if (gsonAlt != null) {
				return gsonAlt.fromJson(json, classOfT);
			}
		}
		catch (Exception e) {
			Log.e(TAG, "fromJson", e);
		}
		// This is reached after a caught exception or when gsonAlt is null, so callers must handle
		// a null result.
		return null;
	}

	public static String toJson(Object src) {
		return gson.toJson(src);
	}

}
