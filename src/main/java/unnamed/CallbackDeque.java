package unnamed;

import java.util.ArrayList;

/** The back dispatcher's callbacks in the order they were added. */
public final class CallbackDeque extends ArrayList {
    public int getSize() {
        return size();
    }
}
