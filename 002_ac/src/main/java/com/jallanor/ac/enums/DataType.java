/*
 * Sorts Java classes into broad data categories through the set of classes each constant
 * registers.
 */
package com.jallanor.ac.enums;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public enum DataType {

    STRING(String.class),
    BOOLEAN(Boolean.class, boolean.class),
    INTEGER(Integer.class, int.class, Long.class, long.class),
    FLOAT(Double.class, double.class, Float.class, float.class),
    DATE(Date.class),
    TIME(Time.class),
    TIMESTAMP(Timestamp.class),
    /**
     * ENUM registers no classes, so get reaches it only through the isEnum check.
     */
    ENUM,
    UNKNOWN(String.class);
    private Set<Class<?>> javaTypes = new HashSet<>();

    DataType(Class<?>... javaTypes) {
        this.javaTypes.addAll(Arrays.asList(javaTypes));
    }

    public Collection<Class<?>> getJavaTypes() {
        return this.javaTypes;
    }

    /**
     * An enum class returns ENUM before the scan, and an unregistered class such as Character
     * falls back to STRING. UNKNOWN is never returned, because STRING comes first and holds the
     * same class.
     */
    public static DataType get(Class<?> javaType) {
        if (javaType.isEnum()) {
            return DataType.ENUM;
        }
        for (DataType type : DataType.values()) {
            if (type.getJavaTypes().contains(javaType)) {
                return type;
            }
        }
        return STRING;
    }
}
