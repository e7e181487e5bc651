/*
 * Abstract subtype of ParcelableBase that adds no members.
 */
package unnamed;

public abstract class SharedBase extends ParcelableBase {
}
