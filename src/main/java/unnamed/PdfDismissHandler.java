/*
 * When the viewer dialog is dismissed, onDismiss frees its resources in a fixed order: the view
 * lets go of the page bitmap, the bitmap is recycled, then the renderer and its descriptor are
 * closed and the temporary file is deleted.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.File;

/** Releases a PDF attachment viewer: the page bitmap, the renderer, its descriptor and temp file. */
public final class PdfDismissHandler implements DialogInterface.OnDismissListener {
    public final PdfRenderer renderer;
    public final ParcelFileDescriptor descriptor;
    /**
     * A one-slot holder read and cleared at index 0 on dismiss, so whoever shares the array can
     * swap the bitmap before then.
     */
    public final Bitmap[] currentPage;
    public final ImageView page;
    public final File file;

    public PdfDismissHandler(PdfRenderer renderer, ParcelFileDescriptor descriptor, Bitmap[] currentPage, ImageView page, File file) {
        this.renderer = renderer;
        this.descriptor = descriptor;
        this.currentPage = currentPage;
        this.page = page;
        this.file = file;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared first so the view no longer draws a bitmap that is about to be recycled.
        page.setImageDrawable(null);
        if (currentPage[0] != null) {
            currentPage[0].recycle();
            currentPage[0] = null;
        }
        // Close failures are swallowed so the later steps still run.
        try {
            renderer.close();
        } catch (Exception ignored) {
        }
        try {
            descriptor.close();
        } catch (Exception ignored) {
        }
        file.delete();
    }
}
