package unnamed;

/** Provider of one fixed instance (a context, a flag, ...). */
public final class DefaultState implements ValueProvider {
    public final Object instance;

    public DefaultState(Object instance) {
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
