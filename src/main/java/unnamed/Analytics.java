/*
 * Builds small JSON telemetry records for API calls, read failures and screen views, and buffers
 * them in one shared, bounded deque. Paths, HTTP methods and outcomes are reduced to fixed labels,
 * so free-form input never reaches a record. trackApiCall and trackScreen classify their input and
 * pass it to trackEvent, while trackReadFailure builds its own record. Both writers are static
 * synchronized, so they lock on Analytics.class. An exception while building a record is
 * swallowed, and that event is lost.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.json.JSONObject;

public abstract class Analytics
{
	/**
	 * Oldest record at the head. Writers append at the tail and trim from the head while holding
	 * the class lock, so a reader needs the same lock to see a consistent queue.
	 */
	public static final ArrayDeque pendingEvents = new ArrayDeque();

	/**
	 * l must be a System.nanoTime() reading, because trackEvent subtracts it from the current
	 * nanoTime to get the duration.
	 */
	public static void trackApiCall(String s, String s1, long l, int i, boolean flag, boolean flag1)
	{
		// The path label is taken before s is reused to hold the outcome.
		String s2 = endpointName(s);
		if (!Arrays.asList(new String[] {
	"GET", "POST", "PUT", "DELETE", "PATCH"
}).contains(s1))
		{
			s1 = "other";
		}
		// Precedence: a timeout beats the status, and a status of 400 or more beats flag. For
		// example, i = 200 with flag false gives "invalid_response", and i = 0 with flag false
		// gives "network_error". An empty outcome marks success.
		if (flag1)
		{
			s = "timeout";
		} else
		if (i >= 400)
		{
			s = "http_error";
		} else
		if (flag)
		{
			s = "";
		} else
		if (i > 0)
		{
			s = "invalid_response";
		} else
		{
			s = "network_error";
		}
		trackEvent("api", s2, s1, l, i, s);
	}

	/**
	 * The query string is dropped first, so "/api/v1/recharges?page=2" gives "recharges". Only
	 * exact matches get a label: a trailing slash or an extra path segment gives "other", and so
	 * does null, through the empty string.
	 */
	public static String endpointName(String s)
	{
		if (s == null)
		{
			s = "";
		} else
		{
			s = s.split("\\?", 2)[0];
		}
		int j;
		switch (s)
		{
		case "/api/v1/storefront":
			j = 0;
			break;

		case "/api/v1/recharge-packages":
			j = 1;
			break;

		case "/api/v1/draw-records":
			j = 2;
			break;

		case "/api/v1/auth/session":
			j = 3;
			break;

		case "/api/v1/withdrawals":
			j = 4;
			break;

		case "/api/v1/recharges":
			j = 5;
			break;

		case "/api/v1/native-draw":
			j = 6;
			break;

		case "/api/v1/participations":
			j = 7;
			break;

		case "/api/v1/notifications":
			j = 8;
			break;

		default:
			j = -1;
			break;
		}
		switch (j)
		{
		case 0: // '\0'
			return "catalogue";

		case 1: // '\001'
			return "packages";

		case 2: // '\002'
			return "results";

		case 3: // '\003'
			return "session";

		case 4: // '\004'
			return "withdrawals";

		case 5: // '\005'
			return "recharges";

		case 6: // '\006'
			return "event";

		case 7: // '\007'
			return "entries";

		case 8: // '\b'
			return "messages";
		}
		return "other";
	}

	/**
	 * A phase or reason outside its fixed set, null included, is stored as "other".
	 */
	public static synchronized void trackReadFailure(String s, String s1, String s2)
	{
		try
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("kind", "read_failure");
			jsonobject.put("name", endpointName(s));
			if (!Arrays.asList(new String[] {
	"queue", "dns", "connect", "tls", "response", "body", "parse"
}).contains(s1))
			{
				s1 = "other";
			}
			jsonobject.put("phase", s1);
			if (!Arrays.asList(new String[] {
	"timeout", "connection", "response"
}).contains(s2))
			{
				s2 = "other";
			}
			jsonobject.put("reason", s2);
			pendingEvents.addLast(jsonobject);
			// Keep only the newest 128 events
			while (pendingEvents.size() > 128) 
			{
				pendingEvents.removeFirst();
			}
		}
		catch (Exception exception)
		{
		}
	}
	
	/**
	 * The duration is (nanoTime - l) / 1,000,000 ms, clamped to 0..120,000. A start 2.5 s ago
	 * gives 2500, and 3 minutes gives 120000. The status is clamped to -1..599, so 700 is stored
	 * as 599.
	 */
	public static synchronized void trackEvent(String s, String s1, String s2, long l, int i, String s3)
	{
		try
		{
			JSONObject jsonobject;
			JSONObject jsonobject1 = new JSONObject();
			// put returns the same object, so jsonobject and jsonobject1 are one record.
			jsonobject = jsonobject1.put("kind", s);
			jsonobject.put("name", s1);
			jsonobject.put("method", s2);
			jsonobject.put("durationMs", Math.min(0x1d4c0L, Math.max(0L, (System.nanoTime() - l) / 0xf4240L)));
			jsonobject.put("status", Math.max(-1, Math.min(i, 599)));
			jsonobject.put("outcome", s3);
			pendingEvents.addLast(jsonobject1);
			// Keep only the newest 128 events
			while (pendingEvents.size() > 128) 
			{
				pendingEvents.removeFirst();
			}
		}
		catch (Exception exception)
		{
		}
	}

	/**
	 * Nothing is recorded unless l is positive. Route checks run in order, so "/account#top-up"
	 * becomes "top_up" because the fragment checks come before the "/account" prefix.
	 */
	public static void trackScreen(String s, long l, boolean flag)
	{
		String s1;
		if (l > 0L)
		{
			if (s == null)
			{
				s = "other";
			} else
			if (s.equals("/"))
			{
				s = "home";
			} else
			if (s.startsWith("/tasks/") || s.startsWith("/issues/"))
			{
				s = "event";
			} else
			if (s.startsWith("/login"))
			{
				s = "login";
			} else
			if (s.contains("#top-up"))
			{
				s = "top_up";
			} else
			if (s.contains("#withdrawal-history"))
			{
				s = "withdrawal_history";
			} else
			if (s.contains("#withdrawals"))
			{
				s = "withdraw";
			} else
			if (s.contains("#wallet-history"))
			{
				s = "wallet_history";
			} else
			if (s.contains("#payment-history"))
			{
				s = "payment_history";
			} else
			if (s.startsWith("/draws"))
			{
				s = "results";
			} else
			if (s.startsWith("/messages"))
			{
				s = "messages";
			} else
			if (s.startsWith("/account"))
			{
				s = "account";
			} else
			if (s.startsWith("/products/"))
			{
				s = "product";
			} else
			if (s.startsWith("/users/"))
			{
				s = "profile";
			} else
			if (s.startsWith("/legal/"))
			{
				s = "policy";
			} else
			if (s.startsWith("/draw-history"))
			{
				s = "draw_history";
			} else
			{
				s = "other";
			}
			// The outcome is "error" when flag is false and empty otherwise. The method is empty
			// and the status is 0.
			s1 = "";
			if (!flag)
			{
				s1 = "error";
			}
			trackEvent("screen_content", s, "", l, 0, s1);
		}
	}
}
