package unnamed;

import java.util.regex.Matcher;

/**
 * Read-only list view of the capture groups of the current match held by a MatchResultHolder, read
 * live from its Matcher.
 */
public final class MatchGroupList extends ReadOnlyList {
    public final MatchResultHolder matcherHolder;

    public MatchGroupList(MatchResultHolder matcherHolder) {
        this.matcherHolder = matcherHolder;
    }

    @Override
    public final int getSize() {
        // Group 0 is the whole match, so a pattern with two groups gives size 3.
        return ((Matcher) this.matcherHolder.matchResult).groupCount() + 1;
    }

    @Override
    public final boolean contains(Object other) {
        // Only strings can be elements, so other types are rejected before the base search.
        if (!(other instanceof String)) {
            return false;
        }
        return super.contains((String) other);
    }

    @Override
    public final Object get(int i) {
        String group = ((Matcher) this.matcherHolder.matchResult).group(i);
        // A group that took no part in the match reads as an empty string rather than null.
        return group == null ? "" : group;
    }

    @Override
    public final int indexOf(Object other) {
        if (!(other instanceof String)) {
            return -1;
        }
        return super.indexOf((String) other);
    }

    @Override
    public final int lastIndexOf(Object other) {
        if (!(other instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) other);
    }
}
