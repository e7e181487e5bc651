/*
 * Checks two offline stores kept in a temporary folder: CatalogueCache, which saves a draw list
 * per filter with its save time and reads it back only while fresh, and HashLookup's top-up
 * package filter and package cache file. The catalogue test writes one body at a fixed time and
 * reads it at later times and under other filter names. The package test filters three entries and
 * writes the one that survives with a timestamp.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Offline copies behind the draw list (catalogue cache) and the top-up packages. */
public class CatalogueCacheTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One draw with numbers given as strings, plus an "extra" field that the stored copy must not
     * keep.
     */
    private static JSONObject issue() throws Exception {
        return new JSONObject().put("issue_no", "1234567890123").put("name", "Phone")
                .put("slot_value_paisa", "1000").put("display_status", "open")
                .put("sold_slots", "1").put("total_slots", "10").put("extra", "dropped");
    }

    @Test
    public void catalogueIsReadBackOnlyWhileFreshAndForKnownFilters() throws Exception {
        CatalogueCache cache = new CatalogueCache(folder.getRoot(), "https://fortuna.example");
        // Save and read times are passed in explicitly, so freshness is checked against chosen
        // times and not against the clock.
        long savedAt = 1_000_000_000L;
        JSONObject body = new JSONObject().put("issues", new JSONArray().put(issue()))
                .put("banner", new JSONObject().put("title", "Win"));
        cache.writeCachedCatalogue("ongoing", body, savedAt);

        CachedCatalogue read = cache.readCachedCatalogue("ongoing", savedAt + 1000);
        assertEquals(savedAt, read.savedAt);
        // The draws list is built from the single issue in the body.
        assertEquals(1, ((List) read.draws).size());
        JSONObject stored = ((JSONObject) read.json).getJSONArray("issues").getJSONObject(0);
        assertEquals("1234567890123", stored.getString("issue_no"));
        // The unknown field is dropped from the issue, while the banner outside the issues list is
        // kept.
        assertEquals(false, stored.has("extra"));
        assertEquals("Win", ((JSONObject) read.json).getJSONObject("banner").getString("title"));

        // Seven days plus a millisecond is too old; unknown filters never touch the disk.
        assertNull(cache.readCachedCatalogue("ongoing", savedAt + 604_800_001L));
        // 604,800,001 ms is 7 × 86,400,000 + 1, one millisecond past seven days; a filter
        // containing "../" is also refused.
        assertNull(cache.readCachedCatalogue("../ongoing", savedAt + 1000));
        // "ended" was never written, so reading it must give null.
        assertNull(cache.readCachedCatalogue("ended", savedAt + 1000));
    }

    @Test
    public void onlyValidPackagesAreKeptAndCached() throws Exception {
        JSONArray data = new JSONArray()
                .put(new JSONObject().put("package_code", "GOLD_1").put("amount_paisa", "50000").put("display_name", "Gold"))
                .put(new JSONObject().put("package_code", "bad").put("amount_paisa", "100"))
                .put(new JSONObject().put("package_code", "ZERO").put("amount_paisa", "0100"));
        // Only GOLD_1 survives; both the "bad" entry with amount "100" and the ZERO entry with
        // amount "0100" are dropped.
        JSONArray packages = HashLookup.filterPackages(data);
        assertEquals(1, packages.length());
        assertEquals("GOLD_1", packages.getJSONObject(0).getString("package_code"));

        File file = new File(folder.getRoot(), "topup-packages-v1-1.json");
        // The cache file holds the time under "at" and the packages under "data", with
        // display_name kept.
        HashLookup.writePackageCache(file, packages, 42L);
        JSONObject cached = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(42L, cached.getLong("at"));
        assertEquals("Gold", cached.getJSONArray("data").getJSONObject(0).getString("display_name"));
    }
}
