/*
 * Treats a null collection like an empty one, so callers need one check.
 */
package com.dravenor.kudroneThieye.utils;

import java.util.Collection;

public class Utility {

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
