package unnamed;

/** Experiment ids attached to an event; ExperimentIds is the one kind. */
public abstract class ExperimentIdsBase {
}
