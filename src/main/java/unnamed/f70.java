package unnamed;

/** Priority from its stored number. */
public final class f70 {
    private f70() {
    }

    public static Priority b(int value) {
        return PriorityMapping.intToPriority(value);
    }
}
