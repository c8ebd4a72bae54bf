package app.common;

import android.util.Log;

import e.d.b.j_2;
import e.d.b.k;

public final class Json {

	public static final String TAG = "l";
	public static final j_2 gson;
	public static final j_2 gsonAlt;

	static {
		gson = createBuilder(true).a();
		gsonAlt = createBuilder(true).a();
		k builder = createBuilder(true);
		builder.k = true;
		builder.a();
	}
	
	public static k createBuilder(boolean allowSP) {
		k builder = new k();
		if (allowSP) {
			builder.g = true;
		}
		return builder;
	}

	/**
	 * Returns null both when parsing throws and when gsonAlt is missing, so callers must handle
	 * null. Exceptions are only logged under TAG.
	 */
	public static <T> T fromJson(String json, Class<T> typeSummary) {
		try {
			if (gsonAlt != null) {
				return gsonAlt.b(json, typeSummary);
			}
		}
		catch (Exception e) {
			Log.e(TAG, "fromJson", e);
		}
		return null;
	}

}
