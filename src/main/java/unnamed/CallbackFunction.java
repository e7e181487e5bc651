package unnamed;


/**
 * One function object whose behaviour is picked by kind: it formats a collection element, posts a
 * credential failure to an executor, flags a journal failure, stores a setting, looks up an index
 * or unlocks a mutex. The target is cast according to kind, so a target whose type does not fit
 * its kind throws ClassCastException in apply.
 */
public final class CallbackFunction implements ActionCallback {
    public final int kind;
    public final Object target;

    public CallbackFunction(SettingWriter writer, String theme) {
        this.kind = 4;
        this.target = theme;
    }

    @Override // unnamed.ActionCallback
    public final Object apply(Object obj) {
        int i = this.kind;
        UnitValue unit = UnitValue.VALUE;
        Object target = this.target;
        switch (i) {
            case 0:
                // Comparing by identity prints a marker in place of the collection itself, so a
                // collection that holds itself is not formatted recursively.
                if (obj == ((ReadOnlyCollection) target)) {
                    return "(this Collection)";
                }
                return String.valueOf(obj);
            case 1:
                ExecutorBoundCallback callback = (ExecutorBoundCallback) target;
                CredentialFailure failure = (CredentialFailure) obj;
                callback.executor().execute(new FailureDispatch(callback, failure, 1));
                return unit;
            case 2:
                ExecutorBoundListener listener = (ExecutorBoundListener) target;
                CredentialFailure failure2 = (CredentialFailure) obj;
                listener.executor().execute(new FailureRelay(listener, failure2, 2));
                return unit;
            case 3:
                JournalCache cache = (JournalCache) target;
                cache.journalFailed = true;
                return unit;
            case 4:
                String value = (String) target;
                MutablePreferences preferences = (MutablePreferences) obj;
                preferences.set(SettingWriter.KEY, value);
                // Returns null here, while the other side-effect kinds return the unit value.
                SettingWriter.afterWrite(preferences, value);
                return null;
            case 5:
                return ((IndexedLookup) target).lookup((Integer) obj);
            default:
                // Kind 6 and any unlisted kind fall here, and the mutex is released with no owner
                // token.
                SimpleMutex mutex = (SimpleMutex) target;
                mutex.unlock(null);
                return unit;
        }
    }

    public CallbackFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public CallbackFunction(SimpleMutex mutex, CallbackAdapter adapter) {
        this.kind = 6;
        this.target = mutex;
    }
}
