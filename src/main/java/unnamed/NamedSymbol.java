package unnamed;

/**
 * A unique marker value, compared by identity and shown by name. kind tells which subsystem
 * defined it.
 */
public final class NamedSymbol {
    public final int kind;
    public final String name;

    public NamedSymbol(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public String toString() {
        return '<' + name + '>';
    }
}
