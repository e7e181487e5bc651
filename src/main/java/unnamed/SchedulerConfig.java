/*
 * Holds a clock and a per-priority map of backoff settings, and turns them into a delay.
 * computeBackoff grows the delay with the attempt count, keeps it no shorter than the gap between
 * the given attempt value and now, and caps it at the priority's max.
 */
package unnamed;

import java.util.HashMap;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap hashMap) {
        this.clock = clock;
        this.values = hashMap;
    }

    public final long computeBackoff(Priority priority, long attempt, int totalAttempts, boolean lowerLimit) {
        long currentTime = this.clock.now();
        // The map must hold an entry for priority, because max is read below even when lowerLimit
        // is true.
        BackoffValues backoffValues = (BackoffValues) this.values.get(priority);
        long jitterFactor = lowerLimit ? 1L : backoffValues.base;

        double baseTime = Math.pow(3.0d, totalAttempts - 1);
        long backoffBase = jitterFactor > 1 ? jitterFactor : 2L;
        // Example with lowerLimit true and totalAttempts 3: jitterFactor 1, baseTime 9,
        // backoffBase 2, and dVar = ln 10000 / ln 4 ≈ 9.21 / 1.386 ≈ 6.64, so the growth term is
        // (long) 59.8 = 59. With totalAttempts 1, ln 0 is negative infinity, the ratio is -0.0,
        // dVar is 1, and the term equals jitterFactor.
        double dVar = Math.max(1.0d, Math.log(10000.0d) / Math.log((double) (backoffBase * (totalAttempts - 1))));

        // The growth term is raised to attempt minus now when that gap is larger, then capped at
        // backoffValues.max. In the example above, a gap of 100 gives 100 unless max is smaller.
        return Math.min(Math.max((long) (baseTime * jitterFactor * dVar), attempt - currentTime), backoffValues.max);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SchedulerConfig) {
            SchedulerConfig other = (SchedulerConfig) o;
            return this.clock.equals(other.clock) && this.values.equals(other.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.clock.hashCode();
        return ((hashCode ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        String clock = String.valueOf(this.clock);
        String values = String.valueOf(this.values);
        StringBuilder sb = new StringBuilder(clock.length() + 64 + values.length());
        sb.append("SchedulerConfig{clock=");
        sb.append(clock);
        sb.append(", values=");
        sb.append(values);
        sb.append("}");
        return sb.toString();
    }
}
