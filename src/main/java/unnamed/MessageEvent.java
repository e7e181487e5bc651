/*
 * Message event kinds, each with a fixed number returned by getNumber: unknown 0, delivered 1,
 * opened 2.
 */
package unnamed;

public enum MessageEvent implements NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int number;

    MessageEvent(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
