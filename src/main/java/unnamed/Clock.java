package unnamed;

import android.os.SystemClock;

/** A time source in milliseconds: WALL is the epoch clock, MONOTONIC counts since boot. */
public interface Clock {
    Clock WALL = System::currentTimeMillis;
    Clock MONOTONIC = SystemClock::elapsedRealtime;

    long now();
}
