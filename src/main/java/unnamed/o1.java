package unnamed;

import java.util.Objects;

/** Key of one API client in the connection manager: the API name and its options. */
public final class o1 {
    public final String apiName;
    public final Object options;

    public o1(String apiName, Object options) {
        this.apiName = apiName;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof o1 && apiName.equals(((o1) o).apiName) && Objects.equals(options, ((o1) o).options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(apiName, options);
    }
}
