/*
 * Abstract Lambda, constructed with 0, whose subclasses supply a Random through newRandom().
 */
package unnamed;

import java.util.Random;

public abstract class RandomSourceBase extends Lambda {
	public abstract Random newRandom();

	public RandomSourceBase() {
		super(0);
	}
}
