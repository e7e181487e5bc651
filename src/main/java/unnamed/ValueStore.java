package unnamed;

public interface ValueStore extends BaseStore {
    Dispatcher resolve(Object obj, StoreCallback callback);

    void release(Object obj);
}
