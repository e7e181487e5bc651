/*
 * Implemented by objects that expose an EditableMap through getTarget.
 */
package unnamed;

public interface Holder {
    EditableMap getTarget();
}
