/*
 * Wraps a removed CodedError and prints it as Removed[item].
 */
package unnamed;

public final class RemovedItem {
    public final CodedError item;

    public RemovedItem(CodedError item) {
        this.item = item;
    }

    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
