/*
 * Static null and emptiness checks; the private constructor keeps the class from being
 * instantiated.
 */
package com.ralbetec.babybus.core.service.common;

import java.util.Collection;

/**
 * Null and emptiness checks.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * A null collection counts as empty, so isNotEmpty is false for null and callers need no
     * separate null check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
