/*
 * Parses a link to an issue or task page into its route, task id and issue id, returning null for
 * anything else.
 */
package unnamed;

import java.net.URI;

public final class DeepLinkTarget {
  public final String issueId;
  public final String target;
  public final String taskId;

  public DeepLinkTarget(String target, String taskId, String issueId) {
    this.target = target;
    this.taskId = taskId;
    this.issueId = issueId;
  }

  /**
   * Input must be non-null and at most 256 characters, and relative or on a site host. A relative
   * form may not carry an authority, and there may be no fragment. The path must already be
   * normalized.
   */
  public static DeepLinkTarget parse(String trusted) {
    try {
      if (trusted != null) {
        if (trusted.length() <= 256) {
          URI create = URI.create(trusted);
          if (!create.isAbsolute() || SiteUrls.isSiteHost(trusted)) {
            if (create.getRawAuthority() != null && !create.isAbsolute()) {
              return null;
            }
            if (create.getRawFragment() == null && create.normalize().equals(create)) {
              String rawPath = create.getRawPath();
              String rawQuery = create.getRawQuery();
              if (rawPath.matches("/issues/[0-9]{13}") && rawQuery == null) {
                // /issues/1234567890123 gives issueId 1234567890123, taken after the 8 characters
                // of "/issues/".
                return new DeepLinkTarget(rawPath, null, rawPath.substring(8));
              }
              if (rawPath.matches("/tasks/TASK-[0-9]{8}") && (rawQuery == null || rawQuery.matches("issue=[0-9]{13}"))) {
                // /tasks/TASK-12345678?issue=1234567890123 gives taskId TASK-12345678 (after
                // "/tasks/") and issueId from after "issue=".
                return new DeepLinkTarget(rawPath.concat(rawQuery == null ? "" : "?".concat(rawQuery)), rawPath.substring(7), rawQuery == null ? null : rawQuery.substring(6));
              }
            }
          }
        }
      }
      return null;
    } catch (Exception unused) {
      return null;
    }
  }
}
