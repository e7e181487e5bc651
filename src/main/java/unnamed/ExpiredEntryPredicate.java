package unnamed;

import java.util.Map;
import java.util.function.Predicate;

public final class ExpiredEntryPredicate
	implements Predicate
{
	public final long cutoffMillis;

	public ExpiredEntryPredicate(long l)
	{
		cutoffMillis = l;
	}

	// True when the entry's timestamp is at least five minutes old
	@Override
	public final boolean test(Object obj)
	{
		long l = cutoffMillis;
		long l1 = ((Long)((Map.Entry)obj).getValue()).longValue();
		return l - l1 >= 300000L;
	}
}
