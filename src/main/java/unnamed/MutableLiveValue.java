/*
 * Overrides i to call a with "setValue", increment g, store the argument in e, then call c with
 * null.
 */
package unnamed;

public class MutableLiveValue extends androidx.lifecycle.a {
    @Override // androidx.lifecycle.a
    public void i(Object obj) {
        androidx.lifecycle.a.a("setValue");
        this.g++;
        this.e = obj;
        c(null);
    }
}
