/*
 * Stores header fields as one flat list of alternating names and values, so field i sits at 2i and
 * 2i+1. add validates and appends, set and removeAll drop matching pairs, and the readers scan the
 * list by name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of header fields. Names compare case-insensitively; repeated names are kept.
 */
public final class HeadersBuilder {
    /**
     * Always of even length, because every mutator adds or removes a name and its value together.
     */
    public final ArrayList<String> namesAndValues = new ArrayList<>();

    public HeadersBuilder() {
    }

    public HeadersBuilder(HeadersBuilder other) {
        namesAndValues.addAll(other.namesAndValues);
    }

    public HeadersBuilder add(String name, String value) {
        Helpers.checkHeaderName(name);
        Helpers.checkHeaderValue(value, name);
        namesAndValues.add(name);
        // Validation sees the untrimmed value, but only the trimmed one is stored.
        namesAndValues.add(value.trim());
        return this;
    }

    /** Replaces every field named name by one with value. */
    public HeadersBuilder set(String name, String value) {
        Helpers.checkHeaderName(name);
        Helpers.checkHeaderValue(value, name);
        removeAll(name);
        return add(name, value);
    }

    public HeadersBuilder removeAll(String name) {
        // Walks the pairs from the end so that removing one never shifts a pair not yet checked.
        // The value is removed first, while i+1 still points at it.
        for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                namesAndValues.remove(i + 1);
                namesAndValues.remove(i);
            }
        }
        return this;
    }

    /** The last value given for name, or null. */
    public String get(String name) {
        // Scanning backwards returns the last match: for [Accept, a, accept, b], get("ACCEPT")
        // gives b.
        for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                return namesAndValues.get(i + 1);
            }
        }
        return null;
    }

    public List<String> values(String name) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                result.add(namesAndValues.get(i + 1));
            }
        }
        // A read-only copy, so later changes to this builder do not show in it.
        return Collections.unmodifiableList(result);
    }

    public int size() {
        return namesAndValues.size() / 2;
    }

    public String name(int index) {
        return namesAndValues.get(index * 2);
    }

    public String value(int index) {
        return namesAndValues.get(index * 2 + 1);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            out.append(name(i)).append(": ").append(value(i)).append('\n');
        }
        return out.toString();
    }
}
