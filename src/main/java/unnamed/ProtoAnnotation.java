package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Protobuf field number of an encoded field. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoAnnotation {
    int tag();
}
