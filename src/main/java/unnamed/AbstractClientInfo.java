package unnamed;

/** Which client sent a telemetry batch; FirebaseClientInfo is the one kind. */
public abstract class AbstractClientInfo {
}
