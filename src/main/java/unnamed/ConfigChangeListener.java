/*
 * Forwards host callbacks to a FragmentHost, choosing the dispatch by the kind fixed at
 * construction. Kind 0 handles configuration changes, kind 1 handles memory trimming, kind 2
 * handles mode changes, and any other kind handles state changes. Every branch does nothing until
 * the host reports that it is ready. The incoming values are cast and read, but each dispatch is
 * called with false.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigChangeListener implements ValueConsumer {
    public final FragmentHost host;
    /**
     * Selects the branch that accept takes, and so fixes the payload type it casts to. A
     * mismatched payload throws a ClassCastException.
     */
    public final int kind;

    public ConfigChangeListener(FragmentHost fragmentHost, int i) {
        this.kind = i;
        this.host = fragmentHost;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        FragmentHost fragmentHost = this.host;
        switch (i) {
            case 0:
                Configuration configuration = (Configuration) obj;
                if (fragmentHost.isReady()) {
                    fragmentHost.dispatchConfigurationChanged(false);
                    return;
                }
                return;
            case 1:
                Integer num = (Integer) obj;
                // Only level 80 triggers a trim dispatch. Any other level is ignored, even when
                // the host is ready.
                if (fragmentHost.isReady() && num.intValue() == 80) {
                    fragmentHost.dispatchTrimMemory(false);
                    return;
                }
                return;
            case 2:
                ModeChange modeChange = (ModeChange) obj;
                if (fragmentHost.isReady()) {
                    boolean enabled = modeChange.enabled;
                    fragmentHost.dispatchModeChanged(false);
                    return;
                }
                return;
            default:
                StateChange stateChange = (StateChange) obj;
                if (fragmentHost.isReady()) {
                    boolean active = stateChange.active;
                    fragmentHost.dispatchStateChanged(false);
                    return;
                }
                return;
        }
    }
}
