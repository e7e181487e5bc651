/*
 * Represents a context as a left-nested chain. Each node holds one ContextElement plus a left
 * Transformer, which is either another CombinedContext or the final single element. wrap looks up
 * a key from the newest element leftward. bind removes a key and rebuilds only the nodes in front
 * of the removed one. apply folds from the leftmost element to this one, and equals compares two
 * chains by size and by looking up each element's key in the other.
 */
package unnamed;

import java.io.Serializable;

public final class CombinedContext implements Transformer, Serializable {
    public final Transformer left;
    public final ContextElement element;

    public CombinedContext(Transformer left, ContextElement element) {
        // left.getClass() throws NullPointerException on a null left before any field is set.
        left.getClass();
        this.left = left;
        this.element = element;
    }

    @Override
    public final boolean equals(Object other) {
        CombinedContext current;
        if (this != other) {
            if (other instanceof CombinedContext) {
                CombinedContext target = (CombinedContext) other;

                // this count
                int thisSize = 2;
                // Sizes start at 2 because the innermost node holds two elements, its own and a
                // non-chain left, and each further CombinedContext on the left adds one. Example:
                // adding A, then B, then C gives a node whose left is a node over A and B, so the
                // loop adds one and the size is 3.
                CombinedContext thisCurrent = this;
                while (true) {
                    Transformer leftContext = thisCurrent.left;
                    if (leftContext instanceof CombinedContext) {
                        thisCurrent = (CombinedContext) leftContext;
                    } else {
                        thisCurrent = null;
                    }

                    if (thisCurrent == null) {
                        current = this;
                        break;
                    } else {
                        thisSize++;
                    }
                }

                // target count
                int targetSize = 2;
                // The other chain is counted the same way, and the sizes are compared only once
                // that count ends.
                CombinedContext targetCurrent = target;
                while (true) {
                    Transformer leftContext2 = targetCurrent.left;
                    if (leftContext2 instanceof CombinedContext) {
                        targetCurrent = (CombinedContext) leftContext2;
                    } else {
                        targetCurrent = null;
                    }

                    if (targetCurrent == null) {
                        // Sizes must match first because the element check only looks one way,
                        // from this chain into the other.
                        if (thisSize != targetSize) {
                            return false;
                        }
                        // every element of this context must be found in the target
                        while (true) {
                            ContextElement currentElement = current.element;
                            if (!Equality.areEqual(target.wrap(currentElement.getKey()), currentElement)) {
                                return false;
                            }
                            Transformer leftContext3 = current.left;
                            if (!(leftContext3 instanceof CombinedContext)) {
                                // The leftmost left is cast to ContextElement and is the last
                                // element checked.
                                ContextElement lastElement = (ContextElement) leftContext3;
                                return Equality.areEqual(target.wrap(lastElement.getKey()), lastElement);
                            }
                            current = (CombinedContext) leftContext3;
                        }
                    } else {
                        targetSize++;
                    }
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final Object apply(Object initial, Block operation) {
        // The left part is reduced first and its result is passed with this element to operation,
        // so the leftmost element is seen first.
        return operation.invoke(this.left.apply(initial, operation), this.element);
    }

    @Override
    public final int hashCode() {
        // Adds up the hashes of all elements through the chain, so order does not change the
        // result, in line with equals, which also ignores order.
        return this.left.hashCode() + this.element.hashCode();
    }

    @Override
    public final Transformer combine(Transformer context) {
        context.getClass();
        // Combining with EMPTY returns this unchanged; otherwise the other context is folded over
        // this one with CombinerFunction(1) as the step.
        return context == ContextConstants.EMPTY ? this : (Transformer)context.apply(this, new CombinerFunction(1));
    }

    @Override
    public final ContextElement wrap(ContextKey2 key) {
        key.getClass();
        CombinedContext current = this;
        while (true) {
            // The newest element is asked first, so a key held by this node shadows one further
            // left.
            ContextElement element = current.element.wrap(key);
            if (element != null) {
                return element;
            }
            Transformer next = current.left;
            if (!(next instanceof CombinedContext)) {
                // The chain's leftmost entry answers the lookup when no node matched.
                return next.wrap(key);
            }
            current = (CombinedContext) next;
        }
    }

    @Override
    public final Transformer bind(ContextKey2 key) {
        key.getClass();
        ContextElement element = this.element;
        ContextElement existing = element.wrap(key);
        Transformer left = this.left;
        // If this node's element has the key, dropping it leaves just the left part, and keys
        // further left are not searched.
        if (existing != null) {
            return left;
        }
        Transformer minusLeft = left.bind(key);
        // When nothing was removed on the left, the same instance is returned, so callers can test
        // for change by identity.
        if (minusLeft == left) {
            return this;
        }
        // If the left became EMPTY, the element is returned on its own rather than as a one-node
        // chain.
        if (minusLeft == ContextConstants.EMPTY) {
            return element;
        }
        return new CombinedContext(minusLeft, element);
    }

    @Override
    public final String toString() {
        String base = "";
        // The fold starts from an empty string, CombinerFunction(0) builds the text, and the
        // result is then wrapped in brackets.
        base = (String)this.apply(base, new CombinerFunction(0));

        return "[" + base + "]";
    }

}
