package app.db;

import android.content.Context;
import android.util.Log;

public class DebugDbOpenHelper extends BaseDbOpenHelper {

    public DebugDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void d(i.b.b.e.a db, int oldVersion, int newVersion) {
        Log.d("DEBUG", "DB_OLD_VERSION : " + oldVersion + ", DB_NEW_VERSION : " + newVersion);
    }

}
