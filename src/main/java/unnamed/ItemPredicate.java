package unnamed;

import java.util.function.Predicate;

import org.json.JSONObject;

/** Tests list rows; kind 2 matches unread messages (read_at missing or null), other kinds match nothing. */
public final class ItemPredicate implements Predicate {
    public final int kind;

    public ItemPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        return kind == 2 && ((JSONObject) obj).isNull("read_at");
    }
}
