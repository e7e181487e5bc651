/*
 * Checks an incoming URL and converts it into an in-app route string, or returns null to reject
 * it. An absolute link must pass SiteUrls.isSiteHost. The URL must also be already normalized,
 * contain no backslash and be at most 2048 characters. Specific paths are matched against strict
 * patterns. /account links take a section from the fragment or view parameter, check it against
 * ALLOWED_FRAGMENTS and map older names. Any parsing exception yields null.
 */
package unnamed;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class DeepLinkResolver {
  /**
   * Unmodifiable set of the 18 section names an account link may select.
   */
  public static final Set ALLOWED_FRAGMENTS;

  static {
    String[] names = {"menu", "wallet", "top-up", "recharges", "payments", "payment-history", "withdraw", "withdrawals", "withdrawal-history", "participations", "prize-delivery", "prizes", "support", "profile", "wallet-history", "identity", "notifications", "version"};
    HashSet<String> set = new HashSet<>(18);
    for (String name : names) {
      Objects.requireNonNull(name);
      // A repeated name is reported and ends the loop, so later names are not added.
      if (!set.add(name)) {
        Logger2.reportDuplicate(name, "duplicate element: ");
        break;
      }
    }
    ALLOWED_FRAGMENTS = Collections.unmodifiableSet(set);
  }

  public static String resolveDeepLink(String url) {
    try {
      URI uri = URI.create(url);
      // Absolute URLs must be site links (SiteUrls.isSiteHost), while relative paths skip that check.
      if (uri.isAbsolute() && !SiteUrls.isSiteHost(url)) {
        return null;
      }
      // Rejects scheme-less forms such as //host/path, which carry an authority without being
      // absolute.
      if (uri.getRawAuthority() != null && !uri.isAbsolute()) {
        return null;
      }
      // The normalize check rejects dot segments, for example /a/../account.
      if (!uri.normalize().equals(uri) || url.contains("\\") || url.length() > 2048) {
        return null;
      }
      String rawPath = uri.getRawPath();
      String fragment = uri.getRawFragment();
      if ("/draw-history".equals(rawPath)) {
        String task = getQueryParam(url, "task");
        // The query must be exactly task=TASK- plus 8 digits: ?task=TASK-12345678 gives
        // /draw-history?task=TASK-12345678, while any extra parameter fails the equality.
        if (fragment == null && task != null && task.matches("TASK-[0-9]{8}") && "task=".concat(task).equals(uri.getRawQuery())) {
          return "/draw-history?task=".concat(task);
        }
        return null;
      }
      // Only the exact query view=web without a fragment yields bare /draws; other /draws queries
      // fall to the generic check.
      if ("/draws".equals(rawPath) && "view=web".equals(uri.getRawQuery()) && fragment == null) {
        return "/draws";
      }
      if (!"/account".equals(rawPath)) {
        // In this allow-list, /messages and /draws pass only with a query, legal, product and user
        // paths must match their patterns, and the raw query is kept.
        if (!"/login".equals(rawPath) && !"/verify".equals(rawPath) && !"/download".equals(rawPath)
            && !"/service-notice".equals(rawPath)
            && (!"/messages".equals(rawPath) || uri.getRawQuery() == null)
            && (!"/draws".equals(rawPath) || uri.getRawQuery() == null)
            && !rawPath.matches("/legal/[a-z-]+") && !rawPath.matches("/products/PRD-[A-Z0-9]{12}")
            && !rawPath.matches("/users/[1-9][0-9]{7}")) {
          return null;
        }
        return rawPath + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
      }
      // The account section may be selected by fragment or by the "view" parameter.
      if (fragment == null) {
        // A fragment takes precedence over the view parameter.
        fragment = getQueryParam(url, "view");
      }
      if (fragment == null) {
        if (uri.getRawQuery() == null) {
          return null;
        }
        // An account link without a section keeps its query, or is rejected if it has none.
        return rawPath + "?" + uri.getRawQuery();
      }
      if (!ALLOWED_FRAGMENTS.contains(fragment)) {
        return null;
      }
      // Map legacy section names to their current ones.
      switch (fragment) {
        case "prize-delivery":
          fragment = "prizes";
          break;
        case "withdraw":
          fragment = "withdrawals";
          break;
        case "identity":
          fragment = "profile";
          break;
        case "recharges":
        case "payments":
          fragment = "payment-history";
          break;
        default:
          break;
      }
      // Payment parameters send a wallet link to top-up instead: /account?paymentReturn=1#wallet
      // becomes /account?paymentReturn=1#top-up.
      if ("wallet".equals(fragment) && (getQueryParam(url, "paymentReturn") != null || getQueryParam(url, "paymentIntent") != null)) {
        fragment = "top-up";
      }
      if ("menu".equals(fragment)) {
        return "/account";
      }
      // Menu and plain wallet drop any query.
      if ("wallet".equals(fragment)) {
        return "/account#wallet";
      }
      return rawPath + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "") + "#" + fragment;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Returns the URL-decoded value of the first matching key. A key with no "=" gives an empty
   * string, and a missing query or any error gives null.
   */
  public static String getQueryParam(String str, String str2) {
    try {
      String rawQuery = URI.create(str).getRawQuery();
      if (rawQuery != null) {
        for (String str3 : rawQuery.split("&")) {
          String[] split = str3.split("=", 2);
          if (split[0].equals(str2)) {
            return URLDecoder.decode(split.length > 1 ? split[1] : "", StandardCharsets.UTF_8.name());
          }
        }
      }
      return null;
    } catch (Exception unused) {
      return null;
    }
  }
}
