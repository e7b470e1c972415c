/*
 * Shared static limits: per the tests, the probe layout writes maxWidth and the probe view writes
 * maxHeight.
 */
package com.tutorial.Darts;

/**
 * The largest bitmap a hardware canvas takes, as the texture-size probes last saw it; 0 until then.
 */
final class TextureLimits {
    static int maxWidth;
    static int maxHeight;

    private TextureLimits() { }
}
