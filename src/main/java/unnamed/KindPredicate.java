/*
 * Predicate whose test is chosen by id. Id 0 matches "Range" ignoring case, 1 checks that a Future
 * is done, and any other id is true when a JSONObject's read_at is absent or null.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.function.Predicate;

import org.json.JSONObject;

public final class KindPredicate implements Predicate {
   public final int id;

   public KindPredicate(int id) {
      this.id = id;
   }

   @Override
   public final boolean test(Object value) {
      switch(this.id) {
      case 0:
         return ((String)value).equalsIgnoreCase("Range");
      case 1:
         return ((Future)value).isDone();
      default:
         return ((JSONObject)value).isNull("read_at");
      }
   }
}
