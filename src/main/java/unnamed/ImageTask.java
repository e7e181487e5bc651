/*
 * Runs one of three jobs chosen by the constructor, reusing generic fields whose meaning depends
 * on the mode. Mode 0 tries to load an image for a URL from the asset cache, then tries a fallback
 * URL. It posts a mode 1 task with any decoded bitmap to the loader's main handler and queues
 * prefetch and follow-up work on the loader's executors. Mode 1 caches the bitmap and sets it on
 * each live ImageView still tagged with the URL. Mode 2 shows the publish confirmation dialog on
 * an AccountScreen.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

// Mode 0 loads an image, mode 1 hands it to the waiting views, mode 2 shows the share dialog.
public final class ImageTask implements Runnable {

    public final int mode;
    /**
     * ImageLoader in modes 0 and 1, AccountScreen in mode 2.
     */
    public final Object source;
    /**
     * The requested image URL in modes 0 and 1, the dialog message text in mode 2.
     */
    public final String url;
    /**
     * The alternate image URL in mode 0, the memory-cache key in mode 1, and the reward amount in
     * mode 2.
     */
    public final String fallbackUrl;
    /**
     * In mode 0 it selects the resize executor and skips prefetch; in mode 1 it removes the
     * waiting-view list instead of reading it; in mode 2 it marks the post as rewarded.
     */
    public final boolean rewarded;
    /**
     * The placeholder bitmap in mode 0, the bitmap to show in mode 1, and the JSON handed to the
     * publish task in mode 2.
     */
    public final Object payload;

    public ImageTask(ImageLoader imageloader, String url, String fallbackUrl, boolean flag, Bitmap bitmap)
    {
        mode = 0;
        source = imageloader;
        this.url = url;
        this.fallbackUrl = fallbackUrl;
        rewarded = flag;
        payload = bitmap;
    }

    public ImageTask(AccountScreen accountscreen, String text, boolean flag, String amount, JSONObject jsonobject)
    {
        mode = 2;
        source = accountscreen;
        fallbackUrl = amount;
        payload = jsonobject;
        url = text;
        rewarded = flag;
    }

    public ImageTask(ImageLoader imageloader, boolean flag, String url, Bitmap bitmap, String fallbackUrl)
    {
        mode = 1;
        source = imageloader;
        rewarded = flag;
        this.url = url;
        payload = bitmap;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public final void run()
    {
        switch(mode)
        {
        case 0:
            {
                ImageLoader imageloader = (ImageLoader)source;
                Handler handler = imageloader.mainHandler;
                Bitmap placeholder = (Bitmap)payload;
                PublicAssetCache assets = imageloader.source;
                CacheEntry entry = null;
                try
                {
                    String normalized = assets.normalizeImageUrl(url);
                    // Only URLs that normalize to a path containing /_next/image? are loaded; any
                    // other URL, or an exception, leaves entry null.
                    entry = !normalized.contains("/_next/image?") ? null : assets.loadAsset(normalized, true, true);
                }
                catch(Exception ignored) { }
                Bitmap bitmap = imageloader.decodeBitmap(entry);
                if(bitmap != null)
                {
                    // A direct hit is posted with url as both the view tag and the cache key, and
                    // with flag false, so the waiting list stays registered.
                    handler.post(new ImageTask(imageloader, false, url, bitmap, url));
                } else
                if(fallbackUrl != null && !fallbackUrl.equals(url))
                {
                    try
                    {
                        String normalizedFallback = assets.normalizeImageUrl(fallbackUrl);
                        // A fallback bitmap is cached under fallbackUrl but shown on views tagged
                        // with url.
                        Bitmap fallbackBitmap = imageloader.decodeBitmap(normalizedFallback.contains("/_next/image?") ? assets.loadAsset(normalizedFallback, true, true) : null);
                        if(fallbackBitmap != null)
                        {
                            handler.post(new ImageTask(imageloader, false, url, fallbackBitmap, fallbackUrl));
                        }
                    }
                    catch(Exception ignored) { }
                }
                // Prefetch is queued only when nothing decoded and no placeholder was given; an
                // executor that rejects the task simply drops it.
                if(!rewarded && bitmap == null && placeholder == null && fallbackUrl != null)
                {
                    try
                    {
                        imageloader.prefetchExecutor.execute(new DispatchTask(imageloader, fallbackUrl, url, 12));
                    }
                    catch(RejectedExecutionException ignored) { }
                }
                // A DeferredTask is queued in every case, even with a null bitmap or entry; a
                // rejection is ignored.
                try
                {
                    (rewarded ? imageloader.resizeExecutor : imageloader.fetchExecutor).execute(new DeferredTask(imageloader, bitmap, url, entry));
                }
                catch(RejectedExecutionException ignored) { }
                return;
            }

        case 1:
            {
                ImageLoader imageloader = (ImageLoader)source;
                Bitmap bitmap = (Bitmap)payload;
                HashMap viewsByUrl = imageloader.viewsByUrl;
                // Rewarded mode removes the waiting list, so later results for this URL find no
                // views; otherwise the list stays registered.
                List list = (List)(rewarded ? viewsByUrl.remove(url) : viewsByUrl.get(url));
                // After release the removal above still happens, but nothing is cached or drawn.
                if(!imageloader.released)
                {
                    if(bitmap != null)
                    {
                        imageloader.memoryCache.put(fallbackUrl, bitmap);
                    }
                    if(list != null)
                    {
                        for(WeakReference reference : (List<WeakReference>)list)
                        {
                            ImageView view = (ImageView)reference.get();
                            // Weak references let views be collected; a view reused for another
                            // URL carries a different tag and is skipped.
                            if(view != null && url.equals(view.getTag()))
                            {
                                if(bitmap != null)
                                {
                                    view.setImageBitmap(bitmap);
                                    // urlByView is updated only when the bitmap came from the
                                    // requested URL itself, not from the fallback.
                                    if(url.equals(fallbackUrl))
                                    {
                                        imageloader.urlByView.put(view, url);
                                    }
                                }
                                // The shimmer is cleared even when the bitmap is null; the second
                                // argument says whether the view now shows any drawable.
                                ShimmerDrawable.clearBackgroundShimmer(view, view.getDrawable() != null);
                            }
                        }
                    }
                }
                return;
            }

        default:
            {
                AccountScreen accountscreen = (AccountScreen)source;
                JSONObject jsonobject = (JSONObject)payload;
                // The message is the given text plus a publish note, and for a rewarded post the
                // formatted amount; confirming runs a code 3 DispatchTask with the JSON and
                // amount.
                accountscreen.confirmDialog("Share my win",
                        new StringBuilder(url).append("\n\nPublish this card in Results.")
                        .append(rewarded
                        ? " Your Deposit Balance will receive " + MoneyFormat.format(fallbackUrl)
                        + ". The post will be marked as rewarded." : "").toString(), new DispatchTask(accountscreen, jsonobject, fallbackUrl, 3));
                AlertDialog dialog = accountscreen.activeDialog;
                if(dialog != null)
                {
                    // The positive button is relabelled only when
                    // confirmDialog left an active dialog.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("Publish");
                }
                return;
            }
        }
    }
}
