/*
 * Static text helpers for user-facing wording. They provide a fixed India-time date formatter, a
 * rewrite of server phrasing into app terms, a check on redirect paths, and a mapping of
 * notification titles.
 */
package unnamed;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public abstract class MessageWording {
	public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("d MMM yyyy, h:mm a 'IST'",
			Locale.forLanguageTag("en-IN")).withZone(ZoneId.of("Asia/Kolkata"));

	public static String normalizeWording(String text) {
		// Order matters here: "the INR wallet" is replaced before "INR wallet", otherwise it would
		// become "the Deposit Balance". Issue and issue change only before a digit, so "Issue 42"
		// becomes "Draw 42", and "3 slot(s)" becomes "3 entries".
		return text.replaceAll("\\bIssue (?=\\d)", "Draw ")
				.replaceAll("\\bissue (?=\\d)", "draw ")
				.replaceAll("(?i)numbered slots?", "entry numbers")
				.replaceAll("(\\d+) slot\\(s\\)", "$1 entries")
				.replace("Prize fulfillment", "Prize")
				.replace("the INR wallet", "your Deposit Balance")
				.replace("INR wallet", "Deposit Balance")
				.replace("Withdrawable Wallet", "Winnings Balance")
				.replaceAll("(?i)Play Wallet|play balance", "Deposit Balance")
				.replaceAll("(?i)withdrawable balance", "Winnings Balance")
				.replace("reserved wallet balance", "held wallet amount")
				.replace("reserved amount", "held amount");
	}

	public static String safeRedirectPath(String path) {
		// Null paths, paths without a leading slash, and protocol-relative paths such as //host
		// are rejected. An accepted path is returned unchanged.
		if (path == null || !path.startsWith("/") || path.startsWith("//")) return null;
		// Only site-relative paths that form a valid site URL are accepted
		String href = SiteUrls.sanitizeUrl("https://fortuna.example".concat(path));
		return href == null ? null : path;
	}

	public static String mapNotificationText(String text) {
		// Titles that are not listed are returned unchanged; a null text throws in the string
		// switch.
		return switch (text) {
			case "Wallet credited" -> "Money added to your wallet";
			case "INR wallet refund completed" -> "Money returned to your wallet";
			case "Participation confirmed" -> "Draw entry confirmed";
			case "Support case updated" -> "Support request updated";
			case "Prize fulfillment needs attention" -> "Prize needs attention";
			case "Prize fulfillment completed" -> "Prize delivery completed";
			case "Prize converted to withdrawable balance" -> "Prize cash added";
			default -> text;
		};
	}
}
