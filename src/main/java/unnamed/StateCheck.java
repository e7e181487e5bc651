/*
 * A boolean check whose meaning depends on kind. Kinds 0 and 1 compare expected with an
 * ApiClient's request counter, and kind 2 also requires that client not to be cancelled. Any other
 * kind asks a PrefetchManager whether expected is current.
 */
package unnamed;

import java.util.function.BooleanSupplier;

public final class StateCheck
	implements BooleanSupplier
{
	public final int kind;
	public final Object target;
	public final int expected;

	/**
	 * Arguments come as (target, expected, kind), which is not the field order.
	 */
	public StateCheck(Object obj, int i, int j)
	{
		kind = j;
		target = obj;
		expected = i;
	}

	@Override
	public final boolean getAsBoolean()
	{
		int i = kind;
		boolean flag = false;
		int j;
		switch (i)
		{
		default:
			return ((PrefetchManager)target).isCurrent(expected);

		case 1: // '\001'
			return expected == ((ApiClient)target).requestCount.get();

		case 2: // '\002'
			ApiClient apiclient = (ApiClient)target;
			j = expected;
			if (!apiclient.cancelled.get() && j == ((ApiClient)target).requestCount.get())
			{
				flag = true;
			}
			return flag;

		case 0: // '\0'
			return expected == ((ApiClient)target).requestCount.get();
		}
	}
}
