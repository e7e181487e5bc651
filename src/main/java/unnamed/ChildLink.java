package unnamed;

/**
 * Node in a parent job's list that links one child job: a failing parent cancels the child, and
 * the child reports its failure back through childCancelled.
 */
public final class ChildLink extends JobSupport implements ChildAttachment {
    public final RequestQueue childJob;

    public ChildLink(RequestQueue childJob) {
        this.childJob = childJob;
    }

    @Override
    public boolean canComplete() {
        return true;
    }

    @Override
    public void handleFailure(Throwable failure) {
        childJob.cancel(getJob().defaultException());
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return getJob().cancel(cause);
    }
}
