package unnamed;

import android.content.Intent;

/** Turns what a started activity returned into a result; parseResult(data, resultCode) does it. */
public abstract class ActivityResultContract {
    public abstract Object parseResult(Intent intent, int resultCode);
}
