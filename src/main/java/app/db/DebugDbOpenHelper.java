/*
 * A debug open helper whose upgrade step only logs the old and new version numbers.
 */
package app.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class DebugDbOpenHelper extends BaseDbOpenHelper {

    public DebugDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // No tables are changed here, so a version change keeps the existing schema as it is.
        Log.d("DEBUG", "DB_OLD_VERSION : " + oldVersion + ", DB_NEW_VERSION : " + newVersion);
    }

}
