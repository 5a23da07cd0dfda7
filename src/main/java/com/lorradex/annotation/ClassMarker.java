package com.lorradex.annotation;

/**
 * Marks a class of this library with a list of numbers.
 */
public @interface ClassMarker {
    int[] value();
}
