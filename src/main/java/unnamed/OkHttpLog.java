/*
 * Sends log messages to Android Log under tags chosen by logger name, splitting long text to fit
 * logcat lines. It also sets up java.util.logging loggers with one shared handler and a level
 * taken from the tag's loggable setting. The registeredLoggers set makes sure each logger is set
 * up once.
 */
package unnamed;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class OkHttpLog
{
	public static final CopyOnWriteArraySet registeredLoggers = new CopyOnWriteArraySet();
	public static final Map tagNames;
	
	static
	{
		LinkedHashMap linkedhashmap = new LinkedHashMap();
		Object obj = HttpClient.class.getPackage();
		if (obj != null)
		{
			obj = ((Package) (obj)).getName();
		} else
		{
			obj = null;
		}
		if (obj != null)
		{
			linkedhashmap.put(obj, "OkHttp");
		}
		linkedhashmap.put(HttpClient.class.getName(), "");
		linkedhashmap.put(ConnectionRunner.class.getName(), "");
		linkedhashmap.put(DefaultScheduler.class.getName(), "okhttp.TaskRunner");
		linkedhashmap.put("okhttp3.mockwebserver.MockWebServer", "okhttp.MockWebServer");
		// The name-to-tag map is frozen after it is filled.
		tagNames = MapsKt.copyOfMap(linkedhashmap);
	}

	public static void log(String s, int i, String s1, Throwable throwable)
	{
		String s2 = (String) tagNames.get(s);
		if (s2 == null)
		{
			// An unmapped name is cut to 23 characters, the classic Android tag length limit.
			s2 = StringUtils.truncate(23, s);
		}
		if (Log.isLoggable(s2, i))
		{
			String s3;
			int k;
			int l;
			int i1;
			int j1;
			if (throwable != null)
			{
				// The stack trace follows the message on new lines, so it is split like any other
				// text.
				s1 = (new StringBuilder(s1)).append('\n').append(Log.getStackTraceString(throwable)).toString();
			}
			// Print line by line, splitting long lines into chunks of at most 4000 characters
			j1 = s1.length();
			k = 0;
			do
			{
				if (k >= j1)
				{
					break;
				}
				// This finds the end of the current line, or the end of the message when no
				// newline is left. A 9000-character line prints as 4000, 4000 and 1000.
				l = StringUtils.indexOf(s1, '\n', k, 4);
				i1 = l;
				if (l == -1)
				{
					i1 = j1;
				}
				do
				{
					l = Math.min(i1, k + 4000);
					s3 = s1.substring(k, l);
					Log.println(i, s2, s3);
					if (l >= i1)
					{
						break;
					}
					k = l;
				} while (true);
				// Skips the newline itself.
				k = l + 1;
			} while (true);
		}
	}
	
	public static void registerLogger(String s, String s1)
	{
		// The set keeps a strong reference, and java.util.logging may otherwise drop a logger that
		// has been configured.
		Logger logger = Logger.getLogger(s);
		// add returns false for a logger already seen, so repeat calls don't stack handlers.
		if (registeredLoggers.add(logger))
		{
			// Records then go only to LogHandler and not to parent handlers as well.
			logger.setUseParentHandlers(false);
			Level level;
			// A tag loggable at DEBUG gives FINE, at INFO gives INFO, and anything else gives
			// WARNING.
			if (Log.isLoggable(s1, 3))
			{
				level = Level.FINE;
			} else
			if (Log.isLoggable(s1, 4))
			{
				level = Level.INFO;
			} else
			{
				level = Level.WARNING;
			}
			logger.setLevel(level);
			logger.addHandler(LogHandler.INSTANCE);
		}
	}
}
