/*
 * Opens the greenDAO database at schema version 1, and on first creation builds the single
 * LMESSAGE table used by the message entity. Subclasses decide what happens on upgrade.
 */
package app.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public abstract class BaseDbOpenHelper extends DatabaseOpenHelper {
    public BaseDbOpenHelper(Context context, String name) {
        // The version is fixed at 1, so onUpgrade runs only if a stored database reports a
        // different version.
        super(context, name, 1);
    }

    @Override
    public void onCreate(Database db) {
        Log.i("greenDAO", "Creating tables for schema version 1");
        // The column names here must match the properties that LMessageDao maps onto LMessage.
        db.execSQL("CREATE TABLE \"LMESSAGE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"push_type\" TEXT,\"title\" TEXT,\"body\" TEXT,\"read_flag\" INTEGER,\"created_time\" INTEGER);");
    }
}
