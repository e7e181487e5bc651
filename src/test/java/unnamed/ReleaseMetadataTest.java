/*
 * release() builds update metadata whose fields pass. Each case overrides one field with a bad
 * value and expects the ReleaseMetadata constructor to throw.
 */
package unnamed;

import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update panel rejects a release it must not install (a good one: UpdateJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class ReleaseMetadataTest {
    static JSONObject release() throws Exception {
        return new JSONObject()
            .put("version_name", "1.9.19")
            .put("package_name", "in.valrero.app")
            .put("apk_url", "https://fictapp.example/downloads/fictapp-1.9.19.apk")
            .put("sha256", "AB" + "0".repeat(62))
            .put("signing_certificate_sha256", "c".repeat(64))
            .put("version_code", 88)
            .put("file_size_bytes", 15728640)
            .put("release_notes", "Fixes")
            .put("min_android_version", "8.1");
    }

    @Test
    public void rejectsBadMetadata() throws Exception {
        // "xyz" is not a 64-character hex digest.
        assertThrows(RuntimeException.class, () -> new ReleaseMetadata(release().put("sha256", "xyz")));
        // "beta" is not a dotted version number.
        assertThrows(RuntimeException.class, () -> new ReleaseMetadata(release().put("version_name", "beta")));
        // Only the host changes here, from fictapp.example to evil.example, with the same path.
        assertThrows(RuntimeException.class, () -> new ReleaseMetadata(release().put("apk_url", "https://evil.example/downloads/fictapp-1.9.19.apk")));
    }
}
