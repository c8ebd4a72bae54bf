package app.db;

import android.content.Context;
import android.util.Log;

public abstract class BaseDbOpenHelper extends i.b.b.e.b {
    public BaseDbOpenHelper(Context context, String name) {
        // Schema version is fixed at 1; raising it needs real upgrade handling in the subclass.
        super(context, name, 1);
    }

    @Override
    public void c(i.b.b.e.a db) {
        Log.i("greenDAO", "Creating tables for schema version 1");
        // Columns mirror the LMessage fields, with _id as the primary key.
        db.d("CREATE TABLE \"LMESSAGE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"push_type\" TEXT,\"title\" TEXT,\"body\" TEXT,\"read_flag\" INTEGER,\"created_time\" INTEGER);");
    }
}
