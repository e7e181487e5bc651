package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** The telemetry event store: its database (a()) and its wall clock (e). */
public final class mb0 {
    public final EventDatabase database;
    public final WallClock e = new WallClock();

    public mb0(EventDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase a() {
        return database.getWritableDatabase();
    }

    public static final class WallClock {
        /** Now, in milliseconds since the epoch. */
        public long f() {
            return System.currentTimeMillis();
        }
    }
}
