package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A TLS cipher suite by its Java name. registry.forName gives one instance per name; "SSL_" and
 * "TLS_" prefixes name the same suite.
 */
public final class CipherSuiteInfo {
    public static final CipherSuiteInfo registry = new CipherSuiteInfo("");

    public final String javaName;
    private final Map<String, CipherSuiteInfo> known = new LinkedHashMap<>();

    private CipherSuiteInfo(String javaName) {
        this.javaName = javaName;
    }

    public synchronized CipherSuiteInfo forName(String javaName) {
        CipherSuiteInfo suite = known.get(javaName);
        if (suite == null) {
            String secondary = javaName.startsWith("TLS_") ? "SSL_" + javaName.substring(4)
                    : javaName.startsWith("SSL_") ? "TLS_" + javaName.substring(4) : javaName;
            suite = known.get(secondary);
            if (suite == null) {
                suite = new CipherSuiteInfo(javaName);
            }
            known.put(javaName, suite);
        }
        return suite;
    }

    @Override
    public String toString() {
        return javaName;
    }
}
