package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * Deferred UI action whose constructor slots are cast according to action. Action 0 validates bank
 * account fields and hands them on as JSON, action 1 renders the current page of an open PDF into
 * an image view, and any other value handles a share choice from a dialog. The view slot is the
 * screen or dialog, and the five value slots hold its widgets, holders or callbacks in a fixed
 * order per action, so a slot of the wrong type throws ClassCastException when run.
 */
public final class ShareAndDialogTask implements Runnable {
    public final int action;
    public final KeyEvent.Callback view;
    public final Object value1;
    public final Object value2;
    public final Object value3;
    public final Object value4;
    public final Object value5;

    public ShareAndDialogTask(KeyEvent.Callback view, Object value1, Object value2, Object value3, Object value4, Object value5, int action) {
        this.action = action;
        this.view = view;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String message;
        int action = this.action;
        Object value5 = this.value5;
        Object value4 = this.value4;
        Object value3 = this.value3;
        Object value2 = this.value2;
        Object value1 = this.value1;
        KeyEvent.Callback view = this.view;
        switch (action) {
            case 0:
                AccountScreen accountScreen = (AccountScreen) view;
                EditText editText = (EditText) value1;
                EditText editText2 = (EditText) value2;
                EditText editText3 = (EditText) value3;
                EditText editText4 = (EditText) value4;
                JsonConsumer resultConsumer = (JsonConsumer) value5;
                // Inputs are normalised before checking. IFSC is upper-cased with the root locale
                // so the result does not vary with device language, and spaces and hyphens are
                // stripped from the account number, so 1234 5678-90 becomes 1234567890, ten
                // digits, inside the 6 to 24 range.
                String bankName = editText.getText().toString().trim();
                String ifscCode = editText2.getText().toString().trim().toUpperCase(Locale.ROOT);
                String accountNumber = editText3.getText().toString().trim().replaceAll("[\\s-]", "");
                String accountHolder = editText4.getText().toString().trim();
                // IFSC must be four letters, a zero, then six letters or digits, eleven in all.
                // The holder name needs 2 to 120 characters including at least one letter.
                if (bankName.length() >= 2 && bankName.length() <= 120 && ifscCode.matches("[A-Z]{4}0[A-Z0-9]{6}") && accountNumber.matches("[0-9]{6,24}") && accountHolder.length() >= 2 && accountHolder.length() <= 120 && accountHolder.matches(".*\\p{L}.*")) {
                    try {
                        resultConsumer.onJsonReceived(AccountScreen.jsonOf("bankName", bankName, "ifscCode", ifscCode, "accountNumber", accountNumber, "accountName", accountHolder));
                        return;
                    } catch (Exception e) {
                        // A failure in the consumer is shown to the user as its message instead of
                        // propagating.
                        message = e.getMessage();
                    }
                } else {
                    message = "Check bank name, 11-character IFSC, 6\u201324 digit account number and account holder name.";
                }
                accountScreen.showStatus(message);
                return;
            case 1:
                AccountScreen accountScreen2 = (AccountScreen) view;
                PdfRenderer pdfRenderer = (PdfRenderer) value1;
                int[] pageIndex = (int[]) value2;
                Bitmap[] bitmapHolder = (Bitmap[]) value3;
                ImageView imageView = (ImageView) value4;
                TextView textView = (TextView) value5;
                PdfRenderer.Page openPage = pdfRenderer.openPage(pageIndex[0]);
                try {
                    // The old bitmap is detached from the view before it is recycled, so the view
                    // never draws a recycled bitmap.
                    if (bitmapHolder[0] != null) {
                        imageView.setImageDrawable(null);
                        bitmapHolder[0].recycle();
                    }
                    // Width is the screen width capped at 1080, and height keeps the page ratio,
                    // clamped to 1..4096. For a 600 by 6000 page at width 1080 the height would be
                    // 10800, so it becomes 4096 and the width is recomputed as 4096*600/6000,
                    // truncated to 409, to keep the ratio.
                    int min = Math.min(1080, accountScreen2.getResources().getDisplayMetrics().widthPixels);
                    long height = ((long) min * openPage.getHeight()) / Math.max(1, openPage.getWidth());
                    int pageHeight = (int) Math.max(1L, Math.min(4096L, height));
                    Bitmap bitmap = Bitmap.createBitmap(height > 4096 ? Math.max(1, (int) (((long) pageHeight * openPage.getWidth()) / Math.max(1, openPage.getHeight()))) : min, pageHeight, Bitmap.Config.ARGB_8888);
                    bitmapHolder[0] = bitmap;
                    // Fills the bitmap with opaque white before rendering, since the page draws
                    // only its own content over it.
                    bitmap.eraseColor(-1);
                    openPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    imageView.setImageBitmap(bitmapHolder[0]);
                    textView.setText("Page " + (pageIndex[0] + 1) + " / " + pdfRenderer.getPageCount());
                } catch (Throwable th) {
                    if (openPage != null) {
                        try {
                            openPage.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                openPage.close();
                return;
            default:
                AlertDialog alertDialog = (AlertDialog) view;
                String mode = (String) value1;
                Activity activity = (Activity) value2;
                String url = (String) value3;
                String title = (String) value4;
                ResultCallback2 shareCallback = (ResultCallback2) value5;
                alertDialog.dismiss();
                // Copy puts the link on the clipboard. From API 33 the system shows its own copy
                // confirmation, so the toast appears only on older versions.
                if (mode.equals("copy")) {
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(ClipboardManager.class);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("Prizebox event", url));
                        if (Build.VERSION.SDK_INT < 33) {
                            Toast.makeText(activity, "Link copied", 0).show();
                            return;
                        }
                        return;
                    }
                    return;
                }
                Intent intent;
                // The chooser path sends plain text built from the link and title; the link
                // pattern check below applies only to the three named targets.
                if (mode.equals("more")) {
                    intent = Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", StoreOps.shareText(url, title)).putExtra("android.intent.extra.TITLE", StoreOps.shareTitle(title)), "Share this event");
                } else if (!url.matches("https://fortuna\\.example/(?:tasks/TASK-[0-9]{8}|issues/[0-9]{13})")) {
                    Checks.fail("Invalid public event link");
                    return;
                } else {
                    switch (mode) {
                        case "whatsapp":
                            message = "https://wa.me/?text=" + StoreOps.urlEncode(StoreOps.shareText(url, title));
                            break;
                        case "telegram":
                            message = "https://t.me/share/url?url=" + StoreOps.urlEncode(url) + "&text=" + StoreOps.urlEncode(StoreOps.shareTitle(title));
                            break;
                        case "facebook":
                            message = "https://www.facebook.com/sharer/sharer.php?u=" + StoreOps.urlEncode(url);
                            break;
                        default:
                            Checks.fail("Unsupported share target");
                            return;
                    }
                    // Each target URL carries the URL-encoded link or text as query parameters and
                    // opens as a browsable VIEW intent.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(message)).addCategory("android.intent.category.BROWSABLE");
                }
                try {
                    shareCallback.accept(intent);
                    return;
                } catch (ActivityNotFoundException | SecurityException e) {
                    Toast.makeText(activity, "No app is available to share. Try Copy link.", 1).show();
                    return;
                }
        }
    }
}
