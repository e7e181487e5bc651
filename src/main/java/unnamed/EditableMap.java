package unnamed;

import java.util.LinkedHashMap;

public final class EditableMap extends BaseMap {
    public EditableMap(BaseMap source) {
        // A null source throws NullPointerException here. The source entries are then copied into
        // this map.
        source.getClass();
        ((LinkedHashMap) this.map).putAll((LinkedHashMap) source.map);
    }

    /**
     * The argument is ignored; the map starts as a copy of BaseMap.EMPTY.
     */
    public EditableMap(int unused) {
        this(BaseMap.EMPTY);
    }
}
