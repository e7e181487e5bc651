package unnamed;

import android.webkit.CookieManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Writes one Set-Cookie value into the WebView cookie store (on the main thread). A write that
 * fails, or whose condition no longer holds, clears success; the latch counts down either way.
 */
public final class CookieWriteTask implements Runnable {
    public final BooleanSupplier condition;
    public final AtomicBoolean success;
    public final CountDownLatch latch;
    public final String url;
    public final String cookie;

    public CookieWriteTask(BooleanSupplier condition, AtomicBoolean success, CountDownLatch latch, String url, String cookie) {
        this.condition = condition;
        this.success = success;
        this.latch = latch;
        this.url = url;
        this.cookie = cookie;
    }

    @Override
    public void run() {
        if (!condition.getAsBoolean()) {
            success.set(false);
            latch.countDown();
            return;
        }
        try {
            CookieManager.getInstance().setCookie(url, cookie, accepted -> {
                if (!accepted) {
                    success.set(false);
                }
                latch.countDown();
            });
        } catch (RuntimeException e) {
            success.set(false);
            latch.countDown();
        }
    }
}
