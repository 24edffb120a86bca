/*
 * Treats a null collection the same as an empty one.
 */
package com.drarono.k5.tool;

import java.util.Collection;

public class CollectionsWrapper {

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}
}
