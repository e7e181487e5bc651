/*
 * Maps Play-services wire codes to named statuses; fromCode scans values() in order and throws
 * UnknownCodeException for a code with no constant.
 */
package unnamed;

/** Result status of a Play-services call, with its wire code. */
public enum StatusCode {
    /**
     * Codes are not contiguous (1, 9, 11, 12 and 18 have no constant) and one is negative:
     * fromCode(-1) returns SUCCESS_CACHE, while fromCode(1) throws.
     */
    SUCCESS_CACHE(-1),
    SUCCESS(0),
    SERVICE_VERSION_UPDATE_REQUIRED(2),
    SERVICE_DISABLED(3),
    SIGN_IN_REQUIRED(4),
    INVALID_ACCOUNT(5),
    RESOLUTION_REQUIRED(6),
    NETWORK_ERROR(7),
    INTERNAL_ERROR(8),
    DEVELOPER_ERROR(10),
    ERROR(13),
    INTERRUPTED(14),
    TIMEOUT(15),
    CANCELED(16),
    API_NOT_CONNECTED(17),
    REMOTE_EXCEPTION(19),
    CONNECTION_SUSPENDED_DURING_CALL(20),
    RECONNECTION_TIMED_OUT_DURING_UPDATE(21),
    RECONNECTION_TIMED_OUT(22);

    public final int code;

    StatusCode(int code) {
        this.code = code;
    }

    public static StatusCode fromCode(int code) throws UnknownCodeException {
        for (StatusCode status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        throw new UnknownCodeException(code);
    }
}
