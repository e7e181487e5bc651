package unnamed;

/**
 * Builds "ClassName{name=value, ...}". The helper keeps a chain of value nodes: head is the
 * sentinel before the first node and next is the last node (the chain's tail). In a node, next
 * is the node after it.
 */
public class ToStringHelper {
    public final String className;
    public final ToStringHelper head;
    public Object next;
    public Object value;
    public String name;

    public ToStringHelper(String className) {
        this.className = className;
        this.head = new ValueHolder(0);
        this.next = head;
    }

    /** Node constructor: no sentinel of its own. */
    protected ToStringHelper() {
        this.className = null;
        this.head = null;
    }

    public ToStringHelper add(Object value, String name) {
        ValueHolder holder = new ValueHolder(0);
        ((ToStringHelper) next).next = holder;
        next = holder;
        holder.value = value;
        holder.name = name;
        return this;
    }

    @Override
    public String toString() {
        if (head == null) {
            return name + "=" + value;
        }
        StringBuilder sb = new StringBuilder(32).append(className).append('{');
        String separator = "";
        for (ToStringHelper node = (ToStringHelper) head.next; node != null; node = (ToStringHelper) node.next) {
            sb.append(separator);
            separator = ", ";
            if (node.name != null) {
                sb.append(node.name).append('=');
            }
            sb.append(node.value);
        }
        return sb.append('}').toString();
    }
}
