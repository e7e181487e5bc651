/*
 * Immutable key made of an account, a source and a label, for hash-based lookups; equals compares
 * the fields with Equality.equal and the hash is computed once.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey {
	public final AccountKey account;

	public final SourceKey source;

	public final String label;

	public final int hash;

	public CacheKey(AccountKey account, SourceKey source, String label) {
		this.account = account;
		this.source = source;
		this.label = label;
		// Computed once from the three final fields, so hashCode returns the same value for the
		// life of the key.
		hash = Arrays.hashCode(new Object[] { account, source, label });
	}

	@Override
	public final boolean equals(Object object) {
		if (object == null)
			return false;
		if (object == this)
			return true;
		if ((object instanceof CacheKey) == false)
			return false;
		final CacheKey other = (CacheKey) object;
		if (!Equality.equal(account, other.account))
			return false;
		if (!Equality.equal(source, other.source))
			return false;
		if (!Equality.equal(label, other.label))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		return hash;
	}
}
