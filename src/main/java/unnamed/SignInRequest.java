package unnamed;

/**
 * One step of a back-stack record: command (1 add, 3 remove, others leave membership alone) on
 * fragment, with its animations and the lifecycle stages before and after.
 */
public final class SignInRequest {
    public final int command;
    public final FragmentRef fragment;
    public boolean flag;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public LifecycleStage oldState = LifecycleStage.RESUMED;
    public LifecycleStage curState = LifecycleStage.RESUMED;

    public SignInRequest(int command, FragmentRef fragment) {
        this.command = command;
        this.fragment = fragment;
    }
}
