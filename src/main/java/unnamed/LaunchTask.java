package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.valrero.app.MainActivity;
import in.valrero.app.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The launch overlay's promo. start() loads the launch config in the background (a saved
 * snapshot first, then GET /api/v1/app-launch through DeferredTask kind 4); each config is applied
 * on the main thread by CookieCheckRunnable. The continue button then opens the config's target.
 */
public final class LaunchTask {
    public final MainActivity activity;
    public final View view;
    public final PublicAssetCache assetCache;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final CheckoutHelper launchCache;
    public final ImageView imageView;
    public final TextView offerText;
    public final Loader loader = new Loader();
    public final ImageLoader imageLoader;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "fortuna-launch");
        thread.setDaemon(true);
        return thread;
    });
    /** Target of the continue button from the last applied config; null until one is applied. */
    public String targetUrl;
    /** True while the overlay is on screen. */
    public boolean active = true;
    /** False while the activity is paused. */
    public boolean visible = true;
    public boolean closed;
    public volatile boolean cancelled;
    public volatile boolean promoShown;
    /** Raised whenever a shown image becomes stale, so late image results are dropped. */
    public int generation;

    public LaunchTask(MainActivity activity, View view, PublicAssetCache assetCache) {
        this.activity = activity;
        this.view = view;
        this.assetCache = assetCache;
        this.launchCache = new CheckoutHelper(new File(activity.getFilesDir(), "launch"), "app-launch");
        this.imageLoader = new ImageLoader(assetCache);
        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setVisibility(View.GONE);
        offerText = new TextView(activity);
        offerText.setGravity(android.view.Gravity.CENTER);
        offerText.setTextSize(15);
        offerText.setTextColor(activity.getColor(R.color.text));
        offerText.setVisibility(View.GONE);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Image and offer sit above the two buttons.
            int index = Math.max(0, group.getChildCount() - 2);
            group.addView(imageView, index, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            group.addView(offerText, index + 1, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Loads the launch config once; the storefront's API client serves /api/v1/app-launch. */
    public void start() {
        if (closed || loader.future != null) return;
        loader.future = executor.submit(
                new DeferredTask(this, activity.homeView.memoryCache, activity, assetCache, 4));
    }

    /**
     * Shows a config: an enabled promo gives the continue button its label and target and shows
     * its image.
     */
    public void applyConfig(PrizeLaunchConfig config) {
        if (closed) return;
        // A disabled promotion shows nothing: the button stays a plain Continue without a target.
        targetUrl = config.enabled ? (String) config.targetUrl : null;
        View button = view.findViewById(R.id.launchContinue);
        if (button instanceof Button) {
            ((Button) button).setText(config.enabled ? (String) config.buttonLabel : "Continue");
        }
        if (!config.enabled) {
            generation++;
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        } else if (active) {
            imageLoader.displayImage(imageView, (String) config.imageUrl,
                    activity.getResources().getDisplayMetrics().widthPixels, false);
            imageView.setVisibility(View.VISIBLE);
            promoShown = true;
        }
    }

    public void close() {
        closed = true;
        active = false;
        loader.cancel();
        imageLoader.cancelAll();
        executor.shutdownNow();
    }

    /** Cancels the config load and any image probe still running. */
    public final class Loader {
        volatile Future future;

        public void cancel() {
            cancelled = true;
            Future running = future;
            if (running != null) running.cancel(true);
        }
    }
}
