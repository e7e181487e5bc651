/*
 * Holds one object and passes BaseTask a fixed number and interface descriptor string.
 */
package unnamed;

public final class ObjectWrapper extends BaseTask {
    public final Object wrapped;

    public ObjectWrapper(final Object wrapped) {
        super(3, "com.google.android.gms.dynamic.IObjectWrapper");
        this.wrapped = wrapped;
    }
}
