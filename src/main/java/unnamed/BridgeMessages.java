package unnamed;

import org.json.JSONObject;

/** Messages of the ValreroNativeNavigation bridge. */
public final class BridgeMessages {
    private BridgeMessages() {}

    /**
     * The link of a navigation message: either {"url": link} or the link itself. Only a site link
     * or an in-app path that DeepLinkResolver accepts is returned; anything else gives null.
     */
    public static String parseUrl(String data) {
        if (data == null || data.length() > 2048) return null;
        String link = data;
        if (data.startsWith("{")) {
            try {
                link = new JSONObject(data).optString("url", null);
            } catch (Exception e) {
                return null;
            }
            if (link == null) return null;
        }
        if (Accounts.nativeRoute(link) != null) return link;
        return DeepLinkResolver.resolveDeepLink(link);
    }
}
