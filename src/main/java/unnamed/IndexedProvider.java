package unnamed;

import android.content.Context;

/** Derives a value from the context provider: kind 5 the package name, otherwise the context. */
public final class IndexedProvider implements ValueProvider {
    public final int kind;
    public final ValueProvider contextProvider;

    public IndexedProvider(int kind, ValueProvider contextProvider) {
        this.kind = kind;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) contextProvider.get();
        return kind == 5 ? context.getPackageName() : context;
    }
}
