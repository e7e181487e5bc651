package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Three account jobs, chosen by kind; first, second and third change meaning with it.
 * Kind 1 (a request) uploads the file a user picked for a support case: first is the Uri, second
 * the case number, third the account key the picker was opened for.
 * Kind 2 (a result) draws one page of a prize's draw history: first is the task number, second
 * the "Load more" button of the previous page (or null), third that page's cursor (or null).
 * Kind 3 (a result) takes the fresh quote of the top-up page and creates the payment: first is
 * the account key, second the package code and third the amount the user saw.
 */
public final class AttachmentUploadTask implements ResultFetcher, ApiCall {
    /** The same limit the attachment download accepts. */
    public static final int MAX_ATTACHMENT_BYTES = 5242880;

    public final AccountScreen screen;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public AttachmentUploadTask(AccountScreen screen, Object first, Object second, Object third, int kind) {
        this.screen = screen;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public ApiResponse run() throws IOException {
        Uri uri = (Uri) first;
        String caseNo = (String) second;
        String owner = (String) third;
        if (!caseNo.matches("SUP-[A-F0-9]{20}")) throw new IOException("This support request is unavailable.");
        ContentResolver resolver = screen.activity.getContentResolver();
        String type = resolver.getType(uri);
        if (type == null || !Arrays.asList("image/jpeg", "image/png", "application/pdf").contains(type)) {
            throw new IOException("Choose a JPEG, PNG or PDF file.");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream input = resolver.openInputStream(uri)) {
            if (input == null) throw new IOException("The file could not be read.");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (bytes.size() + read > MAX_ATTACHMENT_BYTES) throw new IOException("The file is larger than 5 MB.");
                bytes.write(buffer, 0, read);
            }
        }
        if (bytes.size() == 0) throw new IOException("The file is empty.");
        // The file goes as the raw body; the upload is refused if the account changed since the
        // picker was opened.
        return screen.sessionToken.upload("/api/v1/support-cases/" + caseNo + "/attachments", bytes.toByteArray(), type, owner);
    }

    @Override
    public void handle(ApiResponse response) throws Exception {
        AccountScreen screen = this.screen;
        screen.checkResponse(response);
        if (kind == 2) {
            Button previous = (Button) second;
            if (previous != null) {
                ViewUtils.detachFromParent(previous);
                screen.actionButtons.remove(previous);
            }
            JSONArray rows = response.json.optJSONArray("data");
            // Later pages add nothing when empty; the first page says there is nothing yet.
            if (third == null || rows != null && rows.length() > 0) screen.addRecords(rows, "No draws yet for this prize.");
            JSONObject pagination = response.json.optJSONObject("pagination");
            if (pagination != null && pagination.optBoolean("hasMore")) {
                LoadMore more = new LoadMore(screen, AccountScreen.nextBeforeId(response));
                more.button = screen.addButton(screen.contentLayout, "Load more", more);
            }
            return;
        }
        String owner = (String) first;
        String code = (String) second;
        String amount = (String) third;
        if (!owner.equals(screen.sessionToken.accountKey())) throw new IllegalStateException("Your account changed. Reload to continue.");
        JSONObject session = response.getData();
        if (!session.optString("userNo").matches("[0-9]{8}")) throw new IllegalStateException("Sign in again before paying.");
        screen.userAccount = session;
        JSONObject quotes = response.json.optJSONObject("quoteOptions");
        if (quotes == null || !quotes.optBoolean("recharge_enabled")) {
            throw new IllegalStateException("Payments are unavailable right now. Please try again later.");
        }
        JSONArray packages = HashLookup.filterPackages(quotes.optJSONArray("data"));
        JSONObject match = null;
        for (int i = 0; i < packages.length(); i++) {
            JSONObject row = packages.optJSONObject(i);
            if (row != null && code.equals(row.optString("package_code"))) match = row;
        }
        // A package that disappeared or changed price is shown again before anything is paid.
        if (match == null || !amount.equals(match.optString("amount_paisa"))) {
            screen.packageList = packages;
            screen.rechargeEnabled = true;
            screen.renderPackages(true);
            throw new IllegalStateException("The amount changed. Check it and tap Pay again.");
        }
        screen.pendingButtonLabel = "Opening payment…";
        screen.submitForm("POST", "/api/v1/recharges", AccountScreen.jsonOf("packageCode", code, "expectedPaisa", amount),
                new ScreenActionHandler(screen, 3));
    }

    /** "Load more" of the draw history: its own button is removed when the next page arrives. */
    static final class LoadMore implements Runnable {
        final AccountScreen screen;
        final String cursor;
        Button button;

        LoadMore(AccountScreen screen, String cursor) {
            this.screen = screen;
            this.cursor = cursor;
        }

        @Override
        public void run() {
            screen.openDrawHistory(cursor, button);
        }
    }
}
