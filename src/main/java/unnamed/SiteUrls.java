package unnamed;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * Classifies and filters link strings against fixed sets of allowed https hosts and app schemes.
 * classifyUrl does the base check and returns a code. sanitizeUrl and isSiteHost build on code 1
 * with stricter host and path rules, and normalize returns the link when isSiteHost accepts it,
 * else null. The sets are built once in the static block and are read-only.
 */
public abstract class SiteUrls {
    public static final Set ALLOWED_HOSTS;
    public static final Set ALLOWED_SCHEMES;

    static {
        Object[] hosts = {"fortuna.example", "www.fortuna.example", "pay.cashgit.com"};
        HashSet hostSet = new HashSet<>(3);
        // Each element is null-checked, and duplicates are sent to Checks.failWithValue before the
        // set is wrapped read-only.
        for (int i = 0; i < 3; i++) {
            Object host = hosts[i];
            Objects.requireNonNull(host);
            if (!hostSet.add(host)) {
                Checks.failWithValue(host, "duplicate element: ");
                break;
            }
        }
        ALLOWED_HOSTS = Collections.unmodifiableSet(hostSet);
        Object[] schemes = {"upi", "intent", "market"};
        HashSet schemeSet = new HashSet<>(3);
        for (int i = 0; i < 3; i++) {
            Object scheme = schemes[i];
            Objects.requireNonNull(scheme);
            if (!schemeSet.add(scheme)) {
                Checks.failWithValue(scheme, "duplicate element: ");
                break;
            }
        }
        ALLOWED_SCHEMES = Collections.unmodifiableSet(schemeSet);
    }

    // Returns the link only if it points to a known page of the main site.
    public static String sanitizeUrl(String str) {
        if (classifyUrl(str) == 1) {
            URI create = URI.create(str);
            // Only the bare main host passes here, not its www form or the other allowed hosts.
            if ("fortuna.example".equalsIgnoreCase(create.getHost())) {
                String rawPath = create.getRawPath();
                if (rawPath == null || rawPath.isEmpty()) {
                    rawPath = "/";
                }
                // Rejects percent escapes, backslashes and any path that normalize would change,
                // such as /a/../b. It then allows the fixed pages, a single letter, digit, hyphen
                // or underscore segment under the four listed sections, or a two-character code,
                // so /tasks/abc-1 passes and /tasks/a/b does not.
                if (!rawPath.contains("%") && !rawPath.contains("\\") && create.normalize().getRawPath().equals(create.getRawPath()) && (rawPath.equals("/") || rawPath.equals("/account") || rawPath.equals("/login") || rawPath.equals("/draws") || rawPath.equals("/messages") || rawPath.matches("/(tasks|issues|products|users)/[A-Za-z0-9_-]+") || rawPath.matches("/[A-Za-z0-9]{2}"))) {
                    return str;
                }
            }
        }
        return null;
    }

    // 1: allowed https host, 2: other https host, 3: app scheme, 4: rejected.
    public static int classifyUrl(String str) {
        // Null and strings longer than 4096 characters are rejected before parsing; URI.create
        // throws IllegalArgumentException on bad syntax, which also gives 4.
        if (str == null || str.length() > 4096) {
            return 4;
        }
        try {
            URI create = URI.create(str);
            String scheme = create.getScheme() == null ? "" : create.getScheme().toLowerCase(Locale.ROOT);
            if (ALLOWED_SCHEMES.contains(scheme)) {
                return 3;
            }
            if (!"https".equals(scheme)) {
                return 4;
            }
            String host = create.getHost() == null ? "" : create.getHost().toLowerCase(Locale.ROOT);
            return (create.getUserInfo() != null || host.isEmpty() || !(create.getPort() == -1 || create.getPort() == 443)) ? 4 : ALLOWED_HOSTS.contains(host) ? 1 : 2;
        } catch (IllegalArgumentException e) {
            return 4;
        }
    }

    public static boolean isSiteHost(String str) {
        if (str == null || classifyUrl(str) != 1) {
            return false;
        }
        String host = URI.create(str).getHost();
        return "fortuna.example".equalsIgnoreCase(host) || "www.fortuna.example".equalsIgnoreCase(host);
    }

    /** The link itself when it is an https link to the site, else null (also for null). */
    public static String normalize(String str) {
        return isSiteHost(str) ? str : null;
    }
}
