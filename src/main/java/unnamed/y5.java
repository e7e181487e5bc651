package unnamed;

import android.content.Intent;

/** Turns what a started activity returned into a result; u(data, resultCode) does it. */
public abstract class y5 {
    public abstract Object u(Intent intent, int resultCode);
}
