/*
 * Returns a random integer from 1 to maxValue inclusive, redrawing whenever 0 comes up.
 */
package org.jalvevo.sdk.util;

import java.util.Random;

public class RandomPositiveInt {
	public static int next(int maxValue) {
		Random randomGenerator = new Random();
		int result=0;
		while (true)
		{
			// maxValue must be at least 1, because with 0 nextInt(1) always returns 0 and the loop
			// never ends.
			result = randomGenerator.nextInt(maxValue + 1);
			if (result != 0)
				return result;
		}
	}
}
