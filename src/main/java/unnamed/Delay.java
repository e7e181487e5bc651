package unnamed;

/**
 * Marks dispatchers that can also run tasks after a delay.
 */
public interface Delay {
}
