/*
 * Result source that hands back the value it was built with, whatever builder resolve receives.
 */
package unnamed;

public final class ConstantResult implements ResultSource {
    public final int tag;
    public final Object value;

    public ConstantResult(int i, Object obj) {
        this.tag = i;
        this.value = obj;
    }

    @Override // unnamed.ResultSource
    public final Object resolve(RequestBuilder2 builder) {
        int i = this.tag;
        return this.value;
    }
}
