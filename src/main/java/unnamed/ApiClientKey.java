package unnamed;

import java.util.Objects;

/** Key of one API client in the connection manager: the API name and its options. */
public final class ApiClientKey {
    public final String apiName;
    public final Object options;

    public ApiClientKey(String apiName, Object options) {
        this.apiName = apiName;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApiClientKey && apiName.equals(((ApiClientKey) o).apiName) && Objects.equals(options, ((ApiClientKey) o).options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(apiName, options);
    }
}
