package unnamed;

import java.util.List;
import java.util.regex.Matcher;

/**
 * A successful regex match over input; groupValues lists the whole match and then each group.
 */
public final class MatchResultHolder {
    public final Object matchResult;
    public final CharSequence input;

    public MatchResultHolder(Matcher matcher, CharSequence input) {
        this.matchResult = matcher;
        this.input = input;
    }

    public String getValue() {
        return ((Matcher) matchResult).group();
    }

    public List getGroupValues() {
        return new MatchGroupList(this);
    }

    /** The next match after this one, or null when there is none. */
    public MatchResultHolder next() {
        Matcher matcher = (Matcher) matchResult;
        int end = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        if (end > input.length()) {
            return null;
        }
        Matcher nextMatcher = matcher.pattern().matcher(input);
        return nextMatcher.find(end) ? new MatchResultHolder(nextMatcher, input) : null;
    }
}
