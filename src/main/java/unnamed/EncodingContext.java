package unnamed;

/** The encoder context under the name its encoders cast to; add writes one named field. */
public interface EncodingContext extends ValueEncoderContext {
}
