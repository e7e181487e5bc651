package unnamed;

/**
 * A stream of bytes read into Buffers.
 */
public interface Source extends DataSource {
}
