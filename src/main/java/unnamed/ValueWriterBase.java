package unnamed;

import java.io.IOException;

/** Context for encoders that write a single value rather than named fields. */
public interface ValueWriterBase {
    ValueWriterBase value(String value) throws IOException;

    ValueWriterBase value(boolean value) throws IOException;
}
