/*
 * An OutputSink decorator: write, flush, close and getTimeout go unchanged to the wrapped sink, so
 * a subclass overrides only the calls it needs to intercept.
 */
package unnamed;

import java.io.IOException;

/**
 * Passes every call on to delegate; subclasses change the ones they need.
 */
public abstract class ForwardingSink implements OutputSink {
    public final OutputSink delegate;

    public ForwardingSink(OutputSink delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(long byteCount, Buffer source) throws IOException {
        delegate.write(byteCount, source);
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public Timeout getTimeout() {
        return delegate.getTimeout();
    }

    @Override
    public String toString() {
        // Names the concrete subclass around the wrapped sink, so nested wrappers print as a
        // chain.
        return getClass().getSimpleName() + "(" + delegate + ")";
    }
}
