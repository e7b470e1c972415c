package com.tutorial.Darts;

final class AttrResources {
    private AttrResources() { }

    static final class Styleable {
        /** The attributes ScrimInsetsFrameLayout reads; index 0 is its scrim drawable. */
        static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;

        private Styleable() { }
    }
}
