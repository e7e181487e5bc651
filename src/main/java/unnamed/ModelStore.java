package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The models kept for one activity across configuration changes, by key. */
public final class ModelStore {
    public final LinkedHashMap models = new LinkedHashMap();

    public Model get(String key) {
        return (Model) models.get(key);
    }

    public void put(String key, Model model) {
        Model old = (Model) models.put(key, model);
        if (old != null && old != model) {
            old.clear();
        }
    }

    /** Clears every model, then forgets them. */
    public void clear() {
        for (Object model : new ArrayList(models.values())) {
            ((Model) model).clear();
        }
        models.clear();
    }
}
