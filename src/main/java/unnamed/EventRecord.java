package unnamed;

/** One telemetry event record; EventRecordValue is the one kind. */
public abstract class EventRecord {
}
