/*
 * Parses one release description from JSON and checks it, failing construction through Checks.fail
 * unless every field matches a strict format. Both hashes are lower-cased before their hex check.
 * The minimum Android release string is mapped to an API level. The APK URL must be HTTPS on one
 * fixed host with a versioned file path. bytesToHex produces lowercase hex in the same form as the
 * stored hashes.
 */
package unnamed;

import java.net.URI;
import java.util.Locale;

import org.json.JSONObject;

public final class ReleaseMetadata {
    public final String versionName;
    public final String packageName;
    public final String apkUrl;
    public final String sha256;
    public final String signingCertSha256;
    public final long versionCode;
    public final long fileSizeBytes;
    public final String releaseNotes;
    public final int minSdkVersion;

    public ReleaseMetadata(JSONObject releaseJson) {
        try {
            this.versionName = releaseJson.getString("version_name");
            this.packageName = releaseJson.getString("package_name");
            this.apkUrl = releaseJson.getString("apk_url");
            this.sha256 = releaseJson.getString("sha256").toLowerCase(Locale.ROOT);
            this.signingCertSha256 = releaseJson.getString("signing_certificate_sha256").toLowerCase(Locale.ROOT);
            this.versionCode = releaseJson.getLong("version_code");
            this.fileSizeBytes = releaseJson.getLong("file_size_bytes");
            // Unlike the other fields, release notes are optional.
            this.releaseNotes = releaseJson.optString("release_notes");
            String minAndroidVersion = releaseJson.getString("min_android_version");
            // Accepts 8, 8.0, 8.1, and 9 through 19, each optionally followed by .0; for example,
            // "8.2", "9.1" and "20" are rejected.
            if (!minAndroidVersion.matches("(?:8(?:\\.[01])?|(?:9|1[0-9])(?:\\.0)?)")) {
                Checks.fail("Unsupported minimum Android version");
                throw null;
            }
            // Maps the Android release number to its API level
            int parsedVersionNum = Integer.parseInt(minAndroidVersion.split("\\.")[0]);
            // For example, "8.1" gives 27, "8" gives 26, "10" gives 29, "12" gives 31, and "13"
            // gives 33 because of the extra +1 from 13 onward.
            if (parsedVersionNum == 8) {
                this.minSdkVersion = minAndroidVersion.equals("8.1") ? 27 : 26;
            } else {
                this.minSdkVersion = parsedVersionNum + 19 + (parsedVersionNum >= 13 ? 1 : 0);
            }
            // The version name must be three dot-separated numbers of 1 to 4 digits, the size must
            // be from 1 byte up to 200 MiB (209715200), and each hash must be 64 hex digits, the
            // length of a SHA-256 digest.
            if (!this.versionName.matches("[0-9]{1,4}\\.[0-9]{1,4}\\.[0-9]{1,4}")
                    || this.versionCode <= 0
                    || this.fileSizeBytes <= 0
                    || this.fileSizeBytes > 209715200
                    || !this.sha256.matches("[a-f0-9]{64}")
                    || !this.signingCertSha256.matches("[a-f0-9]{64}")) {
                Checks.fail("Invalid release metadata");
                throw null;
            }
            try {
                URI apkUri = URI.create(this.apkUrl);
                // The port may be omitted (-1) or 443, no user info, query or fragment is allowed,
                // and the path must look like /downloads/fictapp-1.2.3.apk; the 20000-character
                // limit on release notes is checked in this same condition.
                if (!"https".equals(apkUri.getScheme())
                        || !"fictapp.example".equals(apkUri.getHost())
                        || (apkUri.getPort() != -1 && apkUri.getPort() != 443)
                        || apkUri.getRawUserInfo() != null
                        || apkUri.getRawQuery() != null
                        || apkUri.getRawFragment() != null
                        || !apkUri.getRawPath().matches("/downloads/fictapp-[0-9]+\\.[0-9]+\\.[0-9]+\\.apk")
                        || this.releaseNotes.length() > 20000) {
                    Checks.fail("Invalid release metadata");
                    throw null;
                }
            } catch (Exception exception) {
                Checks.fail("Invalid release metadata");
                throw null;
            }
        } catch (Throwable th) {
            // Passes any failure on unchanged, including the checked JSONException from a missing
            // or mistyped field.
            throw rethrow(th);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 keeps negative bytes to two digits, so -1 becomes "ff" rather than
            // a sign-extended value.
            hex.append(String.format(Locale.ROOT, "%02x", b & 255));
        }
        return hex.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
