package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Head of a list of job nodes. seal adds a final marker node and forbids further kinds of
 * additions: a node whose kind bit is in the forbidden mask is refused afterwards.
 */
public class LinkedListHead extends CodedError {
    private int forbidden;

    public LinkedListHead getNodeList() {
        return this;
    }

    public Object getState() {
        return this;
    }

    @Override
    public boolean isRemoved() {
        return false;
    }

    public boolean isActive() {
        return true;
    }

    /** Adds node unless kind is forbidden; false when refused. */
    public synchronized boolean addLastIf(CodedError node, int kind) {
        if ((forbidden & kind) != 0) {
            return false;
        }
        addLast(node);
        return true;
    }

    /** Adds the sealing node and forbids kinds in forbiddenMask from now on. */
    public synchronized void seal(CodedError marker, int forbiddenMask) {
        if ((forbidden & forbiddenMask) == forbiddenMask) {
            return;
        }
        forbidden |= forbiddenMask;
        addLast(marker);
    }

    /** The live nodes, in order. */
    public List nodes() {
        ArrayList list = new ArrayList();
        for (CodedError node = getNextNode(); node != this; node = node.getNextNode()) {
            if (!node.isRemoved()) {
                list.add(node);
            }
        }
        return list;
    }
}
