package unnamed;

/**
 * What a registry knows about one message class: flags (bit 1 set: the message is built from a
 * raw schema description), the schema info, and its syntax name ("proto2" or "proto3").
 */
public class Provider {
    public final int flags;
    public final Object info;
    public final String syntaxName;

    public Provider(int flags, Object info, String syntaxName) {
        this.flags = flags;
        this.info = info;
        this.syntaxName = syntaxName;
    }

    public String syntax() {
        return syntaxName;
    }
}
