/*
 * Wraps one untyped holder that each method casts to the type it needs, so an instance only works
 * with the methods that match how it was built: a hashed cache directory for the catalogue read
 * and write pair, a pending-entry path for writeRetryEntry, or a thread pool executor. A catalogue
 * write sanitizes the body and wraps it in an envelope with schema and savedAt. It stages that in
 * a temp file, syncs it and renames it atomically. A read accepts the envelope only when schema,
 * timestamp and age checks pass, then sanitizes it again. Both hold the shared cacheLock.
 */
package unnamed

import android.content.pm.PackageManager
import android.util.Log
import android.webkit.CookieManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CatalogueCache(@JvmField val holder: Any?) : ChangeObserver, BinderCall, ValueStream, PermissionResultCallback {
    /**
     * The holder becomes a directory named by the 64-character SHA-256 hex digest of origin, which
     * the catalogue read and write methods cast back to File.
     */
    constructor(parent: File, origin: String) : this(cacheDirFor(parent, origin) as Any)

    /**
     * The holder becomes a Path to the pending-entry JSON under root, the form writeRetryEntry
     * casts it to.
     */
    constructor(root: File) : this(File(root, PENDING_NAME).toPath())

    /**
     * The pool has no core threads and no size limit; the SynchronousQueue hands each task
     * straight to a thread, and idle threads end after 60 seconds.
     */
    constructor(service: WorkerThreadFactory) : this(
        ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            service,
        ),
    )

    override fun checkFragmentView(fragmentView: Any?) {
        val view = fragmentView as ViewOwner?
        val fragment = holder as DialogFragmentBase
        // A missing view is an error only when the fragment shows as a dialog; otherwise a null
        // view passes.
        if (view == null && fragment.showsDialog) {
            throw IllegalStateException("Fragment $fragment did not return a View from onCreateView() or this was called before onCreateView().")
        }
    }

    override fun accept(t: Any?, u: Any?) {
        val coreProgram = holder as ApiClient
        val request: com.google.android.gms.common.internal.a = t as ServiceClient
        val summary = u as CompletionSource
        val messenger = ResultBinder(summary)
        val service: BaseProxy = request.h() as ServiceProxy
        val bundle = coreProgram.accountKey()
        val data = service.obtainData()
        val version = ParcelHelper.version
        // The binder is written before the account string, and the receiver of transaction code 2
        // must read them in that same order.
        data.writeStrongBinder(messenger)
        data.writeString(bundle)
        service.transact(data, 2)
    }

    override fun deliverPermissionResult(toDeliver: Any?) {
        val permissionResults = toDeliver as Map<*, *>
        val fragmentManager = holder as FragmentHost
        // Keys and values come from the same map in its iteration order, so grantResults[i] lines
        // up with permissions[i]; for example {CAMERA=true} yields PERMISSION_GRANTED at index 0.
        val permissions = permissionResults.keys.map { it as String }.toTypedArray()
        val resultValues = ArrayList<Any?>(permissionResults.values)
        val grantResults = IntArray(resultValues.size)
        for (i in resultValues.indices) {
            grantResults[i] = if (resultValues[i] as Boolean) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        // Results are matched to the oldest pending request; an empty queue means nothing was
        // requested, so the method logs and returns.
        val record = fragmentManager.pendingPermissions.pollFirst() as PendingLaunch?
        if (record == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }
        val who = record.fragmentId
        // When the recorded fragment id is no longer found, the method only logs a warning.
        if (fragmentManager.fragmentStore.findByWho(who) == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
        }
    }

    override suspend fun runCatalogueRequest(args: ValueCollector) {
        val result = GuardedCollector(args, coroutineContext)
        try {
            val loader = holder as CollectBlock
            loader.run(result)
        } finally {
            // Release runs in finally so the collector is released even when the block throws or
            // is cancelled.
            result.release()
        }
    }

    fun readCachedCatalogue(filter: String, freshFrom: Long): CachedCatalogue? = synchronized(cacheLock) {
        try {
            // Only these three names map to files, so filter can never build any other path inside
            // the directory.
            require(filter in setOf("all", "ongoing", "ended")) { "Catalogue filter" }
            val directory = holder as File
            val file = File(directory, "$filter.json")
            // The size cap is checked before reading, so an oversized file is never loaded into
            // memory.
            if (!file.isFile || file.length() > MAX_FILE_BYTES) return null
            val envelope = JSONObject(String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
            val savedAt = envelope.getLong("savedAt")
            // Rejects envelopes saved after freshFrom or more than seven days (604800000 ms)
            // before it; e.g. freshFrom 1000000000 and savedAt 395000000 give an age of 605000000
            // ms, so the result is null.
            if (envelope.getInt("schema") != CACHE_SCHEMA || savedAt <= 0 || savedAt > freshFrom || freshFrom - savedAt > MAX_AGE_MS) return null
            CachedCatalogue(buildCatalogueJson(envelope.getJSONObject("data")), savedAt)
        } catch (_: Exception) {
            null
        }
    }

    fun writeCachedCatalogue(filter: String, body: JSONObject, savedAt: Long) { synchronized(cacheLock) {
        var temporary: File? = null
        try {
            require(filter in setOf("all", "ongoing", "ended")) { "Catalogue filter" }
            val directory = holder as File
            val destination = File(directory, "$filter.json")
            // Only whitelisted, size-checked fields reach the disk.
            val data = buildCatalogueJson(body)
            val encoded = JSONObject().put("schema", CACHE_SCHEMA).put("savedAt", savedAt).put("data", data).toString().toByteArray(StandardCharsets.UTF_8)
            // The write uses the same byte cap as readCachedCatalogue, so anything written can
            // later be read back.
            if (savedAt <= 0 || encoded.size > MAX_FILE_BYTES) return
            if (!directory.isDirectory && !directory.mkdirs()) return
            // Never overwrite a cached copy that is newer than this one.
            if ((readCachedCatalogue(filter, maxOf(savedAt, System.currentTimeMillis()))?.savedAt ?: 0L) > savedAt) return
            // The temp file is created in the destination directory so the rename stays on one
            // filesystem, which ATOMIC_MOVE needs.
            temporary = File.createTempFile("$filter-", ".tmp", directory)
            FileOutputStream(temporary).use {
                it.write(encoded)
                // Syncing before the rename means the destination never names partly written bytes
                // after a crash.
                it.fd.sync()
            }
            Files.move(temporary.toPath(), destination.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
        } catch (_: Exception) {
        } finally {
            // After a successful move the temp file no longer exists; after any failure it is
            // removed here.
            temporary?.takeIf(File::exists)?.delete()
        }
    } }

    @Throws(IOException::class)
    fun writeRetryEntry(entry: EntryIntent, event: String) {
        val target = holder as Path
        val parts = DeepLinkTarget.parse(event)
        // The entry is written only when event parses and its issueId equals entry.timestamp;
        // every other case falls through to Checks.reject.
        if (parts != null && entry.timestamp == parts.issueId) {
            try {
                val context = JSONObject()
                    .put("version", 1)
                    .put("route", parts.target)
                    .put("issue", entry.timestamp)
                    .put("terms", entry.sha256Hash)
                    .put("user", entry.dateStamp)
                    .put("quantity", entry.sequence)
                    .put("key", entry.retryKey)
                Files.createDirectories(target.parent)
                // A fixed temp name beside the target keeps at most one staging file.
                val temporary = target.resolveSibling("native-entry-pending-v1.tmp")
                Files.write(temporary, context.toString().toByteArray(StandardCharsets.UTF_8))
                try {
                    Files.move(temporary, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
                } catch (_: AtomicMoveNotSupportedException) {
                    // Where an atomic rename is unsupported, the method falls back to a plain
                    // replacing move.
                    Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING)
                }
                return
            } catch (exception: JSONException) {
                // A JSONException is wrapped so that callers handle only IOException.
                throw IOException("Retry context invalid", exception)
            }
        }
        Checks.reject("Retry must bind exact event")
    }

    companion object {
        @JvmField
        val cacheLock = Any()

        private const val PENDING_NAME = "native-entry-pending-v1.json"
        private const val MAX_FILE_BYTES = 600000
        private const val CACHE_SCHEMA = 1
        private const val MAX_AGE_MS = 604800000L
        private const val MAX_EVENT_NAME_CHARS = 1000
        private const val MAX_EVENT_STRING_CHARS = 2048

        // Cache directory named by the SHA-256 hex digest of the origin.
        private fun cacheDirFor(parent: File, origin: String): File {
            return try {
                val digest = MessageDigest.getInstance("SHA-256").digest(origin.toByteArray(StandardCharsets.UTF_8))
                val hex = StringBuilder()
                for (value in digest) {
                    val byteValue: Int = value.toInt() and 0xff
                    // Masking with 0xff turns signed bytes into 0..255; e.g. byte -1 becomes 255
                    // and prints as "ff".
                    hex.append(String.format(Locale.ROOT, "%02x", byteValue))
                }
                File(parent, hex.toString())
            } catch (exception: Exception) {
                // A digest failure is turned into an argument error for the origin.
                throw IllegalArgumentException("Catalogue cache origin", exception)
            }
        }

        @JvmStatic
        fun getSiteCookies(): String? {
            return Accounts.siteCookies()
        }

        @JvmStatic
        fun buildCatalogueJson(payload: JSONObject): JSONObject? {
            val source = payload.getJSONArray("issues")
            val copied = JSONArray()
            for (index in 0 until source.length()) {
                val event = source.getJSONObject(index)
                val item = JSONObject()
                val fields = arrayOf("issue_no","task_no","name","image_url","slot_value_paisa","deadline_at","display_status","sold_slots","total_slots")
                for (field in fields) {
                    // A missing field becomes "", and a value that is not a string is stored in
                    // its string form.
                    val value = event.optString(field, "")
                    // Names may hold up to 1000 characters; every other field may hold up to 2048.
                    val limit = if (field == "name") MAX_EVENT_NAME_CHARS else MAX_EVENT_STRING_CHARS
                    // One oversized field rejects the whole payload, and the method returns null.
                    if (value.length > limit) { Checks.fail("Catalogue field size"); return null }
                    item.put(field, value)
                }
                // A missing or non-boolean value is stored as false.
                item.put("participation_open", event.optBoolean("participation_open"))
                copied.put(item)
            }
            val body = JSONObject().put("apiContractVersion", "v2-inr-wallet").put("contentModel", "shared_live").put("issues", copied)
            // The banner is optional and is copied only when present, under the same
            // 2048-character limit.
            val banner = payload.optJSONObject("banner")
            if (banner != null) {
                val copiedBanner = JSONObject()
                for (field in arrayOf("image_url","title","description","target_type","target_value")) {
                    val value = banner.optString(field, "")
                    if (value.length > MAX_EVENT_STRING_CHARS) { Checks.fail("Banner field size"); return null }
                    copiedBanner.put(field, value)
                }
                body.put("banner", copiedBanner)
            }
            return body
        }
    }
}
