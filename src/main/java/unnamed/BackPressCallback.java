/*
 * Adapts a function reference into an action: invoking it calls e on the owner object and returns
 * the shared unit value.
 */
package unnamed;

public final class BackPressCallback extends FunctionReferenceBase implements ActionSupplier {
    public final int mode;

    public BackPressCallback(int type, Object object, Class returnClass, String name, String methodSignature, int flags, int subType) {
        super(type, object, returnClass, name, methodSignature, flags);
        this.mode = subType;
    }

    @Override
    public final Object invoke() {
        // Every mode, zero or otherwise, casts the owner to androidx.activity.a, calls e on it and
        // returns UnitValue.INSTANCE; a different owner type throws ClassCastException.
        int mode = this.mode;
        UnitValue emptyResult = UnitValue.INSTANCE;
        Object target = this.owner;
        switch (mode) {
            case 0:
                ((androidx.activity.a) target).e();
                return emptyResult;
            default:
                ((androidx.activity.a) target).e();
                return emptyResult;
        }
    }
}
