package unnamed;

/** Maps the link of a message to the account route it opens. */
public final class AccountLinks {
    private AccountLinks() {
    }

    /**
     * Returns the path itself when it is a safe site path to the account pages ("/account" with an
     * optional fragment such as "#wallet-history") or to a result verification ("/verify/..."),
     * otherwise null.
     */
    public static String resolve(String linkPath) {
        String path = MessageWording.safeRedirectPath(linkPath);
        if (path == null) return null;
        if (path.equals("/account") || path.startsWith("/account#") || path.startsWith("/account?")) return path;
        if (path.equals("/verify") || path.startsWith("/verify/") || path.startsWith("/verify?")) return path;
        return null;
    }
}
