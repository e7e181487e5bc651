package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** The telemetry event store: its database (getDb()) and its wall clock. */
public final class SQLiteEventStore {
    public final EventDatabase database;
    public final WallClock wallClock = new WallClock();

    public SQLiteEventStore(EventDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDb() {
        return database.getWritableDatabase();
    }

    public static final class WallClock {
        /** Now, in milliseconds since the epoch. */
        public long getTime() {
            return System.currentTimeMillis();
        }
    }
}
