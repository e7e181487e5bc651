package unnamed;

import java.net.URL;

/** Result of one upload: status code, redirect target, wait before the next upload, NID cookie. */
public final class UploadResult {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;
    public final String nid;

    public UploadResult(int code, URL redirectUrl, long nextRequestMillis, String nid) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
        this.nid = nid;
    }
}
