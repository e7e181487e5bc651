package unnamed;

/**
 * Holds a permit (such as a lock) that release gives back.
 */
public interface PermitHolder {
    void release();
}
