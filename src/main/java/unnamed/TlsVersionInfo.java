package unnamed;

/**
 * A TLS protocol version by its Java name.
 */
public enum TlsVersionInfo {
    TLS_1_3("TLSv1.3"),
    TLS_1_2("TLSv1.2"),
    TLS_1_1("TLSv1.1"),
    TLS_1_0("TLSv1"),
    SSL_3_0("SSLv3");

    public final String javaName;

    TlsVersionInfo(String javaName) {
        this.javaName = javaName;
    }

    /** Throws IllegalArgumentException for a name not listed. */
    public static TlsVersionInfo forJavaName(String javaName) {
        for (TlsVersionInfo version : values()) {
            if (version.javaName.equals(javaName)) {
                return version;
            }
        }
        throw new IllegalArgumentException("Unexpected TLS version: " + javaName);
    }
}
