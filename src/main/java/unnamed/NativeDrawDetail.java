package unnamed;

import java.math.BigInteger;
import java.time.Instant;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NativeDrawDetail
{
	public final String description;
	public final DrawCard issue;
	public final long loadedAtMillis;
	public final boolean operationsEnabled;
	public final JSONArray rules;
	public final JSONObject randomness;
	public final long serverTimeMillis;
	public final long clockSkewMillis;
	public final String termsFingerprint;
	public final JSONArray imageUrls;
	public final JSONObject task;

	public NativeDrawDetail(JSONObject jsonobject, long l, long l1)
	{
		try
		{
			Object obj = jsonobject.getString("apiContractVersion");
			if (!"native-draw-v1".equals(obj))
			{
				Logger2.fail("Detail API version");
				throw null;
			}
			task = jsonobject.getJSONObject("issue");
			issue = new DrawCard(task);
			termsFingerprint = task.getString("terms_fingerprint");
			if (!termsFingerprint.matches(""))
			{
				Logger2.fail("Invalid published terms");
				throw null;
			}
			if (issue.taskNo.isEmpty())
			{
				Logger2.fail("Invalid published terms");
				throw null;
			}
			if (new BigInteger(issue.slotValuePaisa).signum() <= 0)
			{
				Logger2.fail("Invalid published terms");
				throw null;
			}
			long l2 = Long.parseLong(task.getString("remain_slots"));
			if (l2 < 0L || l2 != issue.totalSlots - issue.soldSlots)
			{
				Logger2.fail("Invalid remaining entries");
				throw null;
			}
			imageUrls = task.getJSONArray("image_urls");
			rules = jsonobject.getJSONArray("rules");
			randomness = jsonobject.getJSONObject("randomness");
			if (imageUrls.length() > 24 || rules.length() > 30)
			{
				Logger2.fail("Invalid public content size");
				throw null;
			}
			description = task.optString("description");
			operationsEnabled = jsonobject.getBoolean("operationsEnabled");
			serverTimeMillis = Instant.parse(jsonobject.getString("serverTime")).toEpochMilli();
			loadedAtMillis = l;
			clockSkewMillis = l1;
			obj = issue.deadlineAt;
			if (!((String) (obj)).isEmpty() && !"null".equals(obj))
			{
				Instant.parse(((String) (obj)));
			}
		}
		catch (Throwable throwable)
		{
			throw sneakyThrow(throwable);
		}
	}

	public final boolean isOpenAt(long l)
	{
		Object obj = issue;
		boolean flag = false;
		try
		{
			if (operationsEnabled && issue.participationOpen)
			{
				long l1 = Instant.parse(((DrawCard) (obj)).deadlineAt).toEpochMilli();
				long l3 = Math.max(0L, l - clockSkewMillis);
				long l2 = serverTimeMillis;
				if (l1 > l2 + l3 && ((DrawCard) (obj)).soldSlots < ((DrawCard) (obj)).totalSlots)
				{
					flag = true;
				} else
				{
					flag = false;
				}
			} else
			{
				flag = false;
			}
		}
		catch (Exception exception)
		{
			// An unparsable deadline counts as closed
			flag = false;
		}
		return flag;
	}

	public final String totalPriceFor(int i)
	{
		return (new BigInteger(issue.slotValuePaisa)).multiply(BigInteger.valueOf(i)).toString();
	}

	// Rethrows checked JSON exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
	{
		throw (T) throwable;
	}
}
