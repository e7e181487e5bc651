package unnamed;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A catalogue read back from the cache: the stored body (json), when it was saved, and its draws
 * parsed from json's "issues". A draw that fails validation makes the whole copy unusable.
 */
public final class CachedCatalogue {
    public final Object json;
    public final long savedAt;
    public final Object draws;

    public CachedCatalogue(JSONObject json, long savedAt) throws JSONException {
        this.json = json;
        this.savedAt = savedAt;
        JSONArray issues = json.getJSONArray("issues");
        ArrayList list = new ArrayList(issues.length());
        for (int i = 0; i < issues.length(); i++) {
            list.add(new EntryInfo(issues.getJSONObject(i)));
        }
        this.draws = list;
    }
}
