package unnamed;

/** Image URL sizing under the name the draw preview checks use. */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String resizedImageUrl(int width, String imageUrl) {
        return Accounts.sizedUrl(width, imageUrl);
    }
}
