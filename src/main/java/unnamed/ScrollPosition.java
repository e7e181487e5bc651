package unnamed;

/** A saved vertical scroll offset. */
public final class ScrollPosition {
    public final int y;

    public ScrollPosition(int y) {
        this.y = y;
    }
}
