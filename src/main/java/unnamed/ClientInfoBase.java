package unnamed;

/** Device and build description of the sending client; AndroidClientInfo is the one kind. */
public abstract class ClientInfoBase {
}
