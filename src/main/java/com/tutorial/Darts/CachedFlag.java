/*
 * Mutable two-field holder; both start false, so an uncomputed flag reads false.
 */
package com.tutorial.Darts;

/**
 * A flag computed once: value is meaningful only after initialized is set.
 */
final class CachedFlag {
    boolean initialized;
    boolean value;
}
