package unnamed;

/**
 * What a successful probe returns; ProbeFailure stands in when the probe failed.
 */
public interface ProbeResult {
}
