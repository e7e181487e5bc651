package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Cancellation exception that carries the job it was raised for.
 */
public final class JobCancellationException extends CancellationException {
    /**
     * The job reported with this exception; may be null.
     */
    public final transient RequestQueue job;

    /**
     * Creates a cancellation exception with a given message, cause and job.
     */
    public JobCancellationException(String message, Throwable cause, RequestQueue job) {
        super(message);
        this.job = job;
        if (cause != null) initCause(cause);
    }

    /**
     * A null job is compared as NonCancellableJob.INSTANCE, so an exception with no job equals one
     * carrying that instance; hashCode uses the same substitution so the two stay consistent.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof JobCancellationException)) return false;
        JobCancellationException e = (JobCancellationException) other;
        return
                Equality.equal(e.getMessage(), getMessage()) &&
                        Equality.equal( e.job == null ? NonCancellableJob.INSTANCE : e.job,  this.job == null ? NonCancellableJob.INSTANCE : this.job) &&
                        Equality.equal(e.getCause(),  this.getCause());
    }

    /**
     * Clears the stack trace; it is not needed.
     */
    @Override
    public final Throwable fillInStackTrace() {

        // Leaves an empty stack trace and never calls the superclass method, so constructing this
        // exception captures no frames.
        setStackTrace(new StackTraceElement[0]); return this;
    }

    @Override
    public final int hashCode() {
        // The null job is hashed as NonCancellableJob.INSTANCE here too, matching equals.
        int hash = Integer.hashCode((getMessage().hashCode() * 31 + (job == null ? NonCancellableJob.INSTANCE : job).hashCode()) * 31);
        Throwable cause = getCause();
        return hash + (cause == null ? 0 : cause.hashCode());
    }

    @Override
    public final String toString() {
        return super.toString() + "; job=" + (job == null ? NonCancellableJob.INSTANCE : job);
    }
}
