/*
 * Lets write, flush and close be called without handling IOException: each catches it and throws
 * the result of Call.sneakyThrow instead.
 */
package unnamed;

import java.io.IOException;

/**
 * A ForwardingSink whose methods throw I/O failures without declaring them.
 */
public abstract class UncheckedForwardingSink extends ForwardingSink {
    public UncheckedForwardingSink(OutputSink delegate) {
        super(delegate);
    }

    @Override
    public void write(long byteCount, Buffer source) {
        try {
            super.write(byteCount, source);
        } catch (IOException e) {
            // The explicit RuntimeException type argument lets this throw compile without a throws
            // clause on the method.
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public void flush() {
        try {
            super.flush();
        } catch (IOException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }
}
