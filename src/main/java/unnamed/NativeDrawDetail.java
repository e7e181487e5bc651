/*
 * Parses a draw-detail JSON response and rejects it unless the contract version, terms
 * fingerprint, price, slot counts, content sizes and time formats all check out. It keeps the
 * server time and a clock skew, so isOpenAt can judge against server time rather than the device
 * clock. isOpenAt and totalPriceFor read only the validated terms. Checked JSON exceptions pass
 * out unchanged through sneakyThrow.
 */
package unnamed;

import java.math.BigInteger;
import java.time.Instant;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NativeDrawDetail
{
	public final String description;
	public final EntryInfo terms;
	public final long loadedAtMillis;
	public final boolean operationsEnabled;
	public final JSONArray rules;
	public final JSONObject randomness;
	public final long serverTimeMillis;
	public final long clockSkewMillis;
	public final String termsFingerprint;
	public final JSONArray imageUrls;
	public final JSONObject issue;

	/**
	 * l is stored as the load time and l1 as the clock skew, neither of them checked.
	 */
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
			issue = jsonobject.getJSONObject("issue");
			terms = new EntryInfo(issue);
			termsFingerprint = issue.getString("terms_fingerprint");
			// Exactly 64 lowercase hex characters, so an uppercase digest is rejected.
			if (!termsFingerprint.matches("[a-f0-9]{64}"))
			{
				Logger2.fail("Invalid published terms");
				throw null;
			}
			if (terms.taskNo.isEmpty())
			{
				Logger2.fail("Invalid published terms");
				throw null;
			}
			// Text that is not a number throws NumberFormatException, which also rejects the
			// response.
			if (new BigInteger(terms.slotValuePaisa).signum() <= 0)
			{
				Logger2.fail("Invalid published terms");
				throw null;
			}
			// The count arrives as a string and must equal total minus sold. With 100 total and 40
			// sold, it must be "60".
			long l2 = Long.parseLong(issue.getString("remain_slots"));
			if (l2 < 0L || l2 != terms.totalSlots - terms.soldSlots)
			{
				Logger2.fail("Invalid remaining entries");
				throw null;
			}
			imageUrls = issue.getJSONArray("image_urls");
			rules = jsonobject.getJSONArray("rules");
			randomness = jsonobject.getJSONObject("randomness");
			if (imageUrls.length() > 24 || rules.length() > 30)
			{
				Logger2.fail("Invalid public content size");
				throw null;
			}
			description = issue.optString("description");
			operationsEnabled = jsonobject.getBoolean("operationsEnabled");
			serverTimeMillis = Instant.parse(jsonobject.getString("serverTime")).toEpochMilli();
			loadedAtMillis = l;
			clockSkewMillis = l1;
			// The deadline is parsed only to check its format. An empty value or "null" passes
			// here, and isOpenAt then treats it as closed.
			obj = terms.deadlineAt;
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
		Object obj = terms;
		boolean flag = false;
		try
		{
			if (operationsEnabled && terms.participationOpen)
			{
				long l1 = Instant.parse(((EntryInfo) (obj)).deadlineAt).toEpochMilli();
				// Elapsed time is clamped at zero, so the estimate never falls before serverTime.
				// With serverTime 1,000,000, skew 200 and l 5,200, the estimate is 1,005,000, and
				// the draw is open if the deadline is later and slots remain.
				long l3 = Math.max(0L, l - clockSkewMillis);
				long l2 = serverTimeMillis;
				if (l1 > l2 + l3 && ((EntryInfo) (obj)).soldSlots < ((EntryInfo) (obj)).totalSlots)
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
		// BigInteger means no overflow. The result is a decimal string, and a negative i gives a
		// negative total.
		return (new BigInteger(terms.slotValuePaisa)).multiply(BigInteger.valueOf(i)).toString();
	}

	// Rethrows checked JSON exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
	{
		throw (T) throwable;
	}
}
