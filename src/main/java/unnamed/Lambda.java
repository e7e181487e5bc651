package unnamed;

import java.io.Serializable;

/**
 * Base of function objects; arity is the number of arguments the function takes.
 */
public abstract class Lambda implements Serializable {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        return getClass().getName() + "(arity=" + arity + ")";
    }
}
