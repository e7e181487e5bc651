/*
 * Callback interface that receives ValueUpdate values.
 */
package unnamed;

public interface ValueListener {
    void onValue(ValueUpdate value);
}
