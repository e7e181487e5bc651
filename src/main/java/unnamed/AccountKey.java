package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One name for several holders, chosen by the constructor:
 * <ul>
 * <li>kind 16: the storefront's JSON reader for the site API (storefront cards, session, draw
 * detail, related prizes, participants, draw records); value is the API origin it reads from and
 * keys the caches that belong to it;</li>
 * <li>a File and an origin key: the draw detail preview cache, kept in memory and on disk under
 * dir/sha256(key)/ for up to seven days;</li>
 * <li>kind 15: a downloaded attachment (bytes and mime type).</li>
 * </ul>
 */
public final class AccountKey {
    /** Held while a preview is read from disk and remembered, so two readers do not interleave. */
    public static final Object LOCK = new Object();
    /** Memory entries are reused for five minutes; disk entries for seven days. */
    public static final long MEMORY_MAX_AGE = 300_000L;
    public static final long DISK_MAX_AGE = 604_800_000L;

    public final int kind;
    public final Object value;
    public final ApiClient api;
    public final File dir;
    public final Map<String, DrawPreview> memory;
    public final Object bytes;
    public final Object mimeType;

    public AccountKey(int kind) {
        this.kind = kind;
        this.api = new ApiClient(new TelemetryStore(8));
        this.value = api.baseUrl;
        this.dir = null;
        this.memory = null;
        this.bytes = null;
        this.mimeType = null;
    }

    public AccountKey(File parent, Object key) {
        this.kind = 17;
        this.value = key;
        this.api = null;
        this.dir = new File(parent, sha256((String) key));
        // Access order, at most 64 previews in memory.
        this.memory = new LinkedHashMap<String, DrawPreview>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, DrawPreview> eldest) {
                return size() > 64;
            }
        };
        this.bytes = null;
        this.mimeType = null;
    }

    public AccountKey(byte[] bytes, int kind, String mimeType) {
        this.kind = kind;
        this.bytes = bytes;
        this.mimeType = mimeType;
        this.value = bytes;
        this.api = null;
        this.dir = null;
        this.memory = null;
    }

    // ---- kind 16: JSON reads ----

    /**
     * GETs an /api/v1/ path (query included) and returns the whole JSON envelope. A non-2xx answer
     * throws ApiException with its status. accountKey is the caller's account; the callers compare
     * it with the session themselves when the answer arrives.
     */
    public final JSONObject requestJson(String path, String accountKey) throws IOException {
        ApiResponse response = api.execute("GET", path, null, null, null, null);
        if (response == null) {
            throw new IOException("Request cancelled");
        }
        if (!response.isSuccessful()) {
            throw new ApiException(response.statusCode);
        }
        return response.json;
    }

    /** Like requestJson, but returns the "data" object when the answer has one. */
    public final JSONObject getJson(String path, String accountKey) throws IOException {
        JSONObject json = requestJson(path, accountKey);
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : json;
    }

    /** The signed-in session's data (userNo, wallet, ...), or null when signed out (401). */
    public final JSONObject fetchJson(String accountKey) throws IOException {
        try {
            JSONObject data = requestJson("/api/v1/auth/session", accountKey).optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (ApiException e) {
            if (e.statusCode == 401) return null;
            throw e;
        }
    }

    /** A DeepLinkTarget reads that draw's detail; any other key reads the session for that account. */
    public final JSONObject fetch(Object key) throws IOException {
        if (key instanceof DeepLinkTarget) return load((DeepLinkTarget) key);
        return fetchJson((String) key);
    }

    /** The native detail of a draw: by task (with its optional issue) or by issue. */
    public final JSONObject load(DeepLinkTarget target) throws IOException {
        String path;
        if (target.taskId != null && !target.taskId.isEmpty()) {
            path = "/api/v1/native-draw?task=" + target.taskId + (target.issueId != null && !target.issueId.isEmpty() ? "&issue=" + target.issueId : "");
        } else {
            path = "/api/v1/native-draw?issue=" + target.issueId;
        }
        JSONObject json = requestJson(path, "");
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : json;
    }

    /** Page (from 1) of the other prizes of a task. */
    public final JSONObject fetchItem(int page, String taskNo) throws IOException {
        return requestJson("/api/v1/tasks/" + taskNo + "/related?page=" + Math.max(1, page), "");
    }

    /** Page (from 1) of the participants of an issue. */
    public final JSONObject fetchDetails(int page, String issueNo) throws IOException {
        return requestJson("/api/v1/issues/" + issueNo + "/participants?page=" + Math.max(1, page), "");
    }

    /** The latest draw record of a task; data[0].winningNumber is its result. */
    public final JSONObject fetchDraws(String taskNo, String fallback) throws IOException {
        return requestJson("/api/v1/tasks/" + taskNo + "/draw-records?limit=1", "");
    }

    // ---- detail preview cache ----

    /** A remembered preview younger than five minutes, or null. */
    public final synchronized DrawPreview readCached(DeepLinkTarget target, long now) {
        DrawPreview preview = memory.get(target.target);
        return preview != null && now - preview.fetchedAt >= 0 && now - preview.fetchedAt < MEMORY_MAX_AGE ? preview : null;
    }

    /** The preview saved on disk for the target, if one exists, is valid and at most seven days old. */
    public final DrawPreview fetchFresh(DeepLinkTarget target, long now) {
        File file = fileFor(target);
        try {
            if (!file.isFile() || file.length() > 200_000) return null;
            JSONObject saved = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            long savedAt = saved.getLong("savedAt");
            if (saved.getInt("schema") != 1 || savedAt <= 0 || savedAt > now || now - savedAt > DISK_MAX_AGE) return null;
            return new DrawPreview(saved.getJSONObject("preview"), savedAt);
        } catch (Exception e) {
            return null;
        }
    }

    public final synchronized void writeCached(DeepLinkTarget target, DrawPreview preview) {
        memory.put(target.target, preview);
    }

    /** Builds the preview of a loaded detail (card, description, images), saves it to disk and returns it. */
    public final DrawPreview save(DeepLinkTarget target, NativeDrawDetail detail, long loadedAt) throws IOException {
        try {
            JSONObject preview = new JSONObject();
            preview.put("card", detail.issue);
            preview.put("description", detail.description == null ? "" : detail.description);
            preview.put("images", detail.imageUrls);
            DrawPreview entry = new DrawPreview(preview, loadedAt);
            JSONObject saved = new JSONObject().put("schema", 1).put("savedAt", loadedAt).put("preview", entry.previewJson);
            File file = fileFor(target);
            synchronized (LOCK) {
                dir.mkdirs();
                File tmp = new File(dir, file.getName() + ".tmp");
                Files.write(tmp.toPath(), saved.toString().getBytes(StandardCharsets.UTF_8));
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            }
            return entry;
        } catch (JSONException e) {
            throw new IOException("Invalid detail preview", e);
        }
    }

    // The prefetcher's names for the same steps.
    public final DrawPreview lookup(DeepLinkTarget target, long now) {
        return readCached(target, now);
    }

    public final DrawPreview load(DeepLinkTarget target, long now) {
        return fetchFresh(target, now);
    }

    public final void remember(DeepLinkTarget target, DrawPreview preview) {
        writeCached(target, preview);
    }

    public final void put(DeepLinkTarget target, DrawPreview preview) {
        writeCached(target, preview);
    }

    /** save under the event screen's name; a preview that cannot be built or written gives null. */
    public final DrawPreview computeExpiry(DeepLinkTarget target, NativeDrawDetail detail, long loadedAt) {
        try {
            return save(target, detail, loadedAt);
        } catch (Exception e) {
            return null;
        }
    }

    public final void putExpiry(DeepLinkTarget target, DrawPreview preview) {
        if (preview != null) writeCached(target, preview);
    }

    public final synchronized void close() {
        memory.clear();
    }

    public final File fileFor(DeepLinkTarget target) {
        return new File(dir, sha256(target.target) + ".json");
    }

    public static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(64);
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }


    // ---- kind 13: telemetry backend factories (BackendRegistry) ----

    public AccountKey(android.content.Context context, int kind) {
        this.kind = kind;
        this.value = context;
        this.api = null;
        this.dir = null;
        this.memory = null;
        this.bytes = null;
        this.mimeType = null;
    }

    /** Factory of the named telemetry backend; "cct" is the only backend this app has, others give null. */
    public com.google.android.datatransport.cct.CctBackendFactory loadBackendFactory(String backendName) {
        return "cct".equals(backendName) ? new com.google.android.datatransport.cct.CctBackendFactory() : null;
    }

    // ---- kind 19: JSON encoder registry (TypeAdapterRegistry) ----

    /** value is the EncoderConfig built from the object and value encoders. */
    public AccountKey(Map objectEncoders, int kind, Map valueEncoders) {
        this.kind = kind;
        this.value = new EncoderConfig(new java.util.HashMap(objectEncoders), new java.util.HashMap(valueEncoders),
                (value, context) -> {
                    throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
                }, false);
        this.api = null;
        this.dir = null;
        this.memory = null;
        this.bytes = null;
        this.mimeType = null;
    }

    /**
     * Hands a message intent straight to the app's messaging service (the fallback after a 402
     * from the broadcast path). The task gives -1 once the service was started, else 404.
     */
    public static Task2 create(android.content.Context context, android.content.Intent intent, boolean foreground) {
        Task2 task = new Task2();
        android.content.ComponentName started = context.startService(new android.content.Intent(intent).setPackage(context.getPackageName()));
        task.trySetResult(started != null ? -1 : 404);
        return task;
    }
}
