package unnamed;

/**
 * Raised when an operation needs full Kotlin reflection, which is not on the class path.
 */
public class KotlinReflectionNotFoundError extends Error {
    public KotlinReflectionNotFoundError(String message) {
        super(message);
    }
}
