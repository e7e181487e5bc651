/*
 * Wraps an output sink so that an IOException from write, flush or close sets failed and goes to
 * the error handler instead of propagating. Once failed, writes consume and discard their bytes
 * and flushes do nothing, while close still delegates.
 */
package unnamed;

import java.io.IOException;

public final class ErrorTolerantSink extends ForwardingSink {
    public boolean failed;
    public final ActionCallback errorHandler;

    public ErrorTolerantSink(OutputSink sink, ActionCallback errorHandler) {
        super(sink);
        sink.getClass();
        this.errorHandler = errorHandler;
    }

    @Override
    public final void close() {
        try {
            super.close();
        } catch (IOException e) {
            this.failed = true;
            this.errorHandler.handle(e);
        }
    }

    @Override
    public final void write(long byteCount, Buffer source) {
        // After a failure the bytes are discarded instead of written
        if (this.failed) {
            // Skipping advances the source buffer as a successful write would, so the caller's
            // buffer still drains.
            source.skip(byteCount);
            return;
        }
        try {
            delegate.write(byteCount, source);
        } catch (IOException e) {
            this.failed = true;
            this.errorHandler.handle(e);
        }
    }

    @Override
    public final void flush() {
        if (this.failed) {
            return;
        }
        try {
            super.flush();
        } catch (IOException e) {
            this.failed = true;
            this.errorHandler.handle(e);
        }
    }
}
