package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * A cached response as read back: its stored header fields, and the sources of its parts
 * (index 0 metadata, index 1 body). Closing it closes every source.
 */
public final class HeaderSource implements Closeable {
    public final String key;
    public final HeadersBuilder headers;
    public final List sources;

    public HeaderSource(String key, HeadersBuilder headers, List sources) {
        this.key = key;
        this.headers = headers;
        this.sources = sources;
    }

    public int size() {
        return headers.size();
    }

    public String name(int index) {
        return headers.name(index);
    }

    public String value(int index) {
        return headers.value(index);
    }

    @Override
    public void close() {
        for (Object source : sources) {
            try {
                ((java.io.Closeable) source).close();
            } catch (IOException ignored) {
            }
        }
    }
}
