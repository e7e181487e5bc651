package unnamed;

/**
 * Radix checks for number formatting.
 */
public abstract class RadixUtils {

    /** Returns radix when it lies in 2..36, the range Character.forDigit supports. */
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }
}
