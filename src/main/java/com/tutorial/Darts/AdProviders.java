/*
 * Ad network lookup from a Context; every caller must cope with its null result.
 */
package com.tutorial.Darts;

import android.content.Context;

final class AdProviders {
    private AdProviders() { }

    /**
     * The ad network this build bundles. It bundles none, so there is never one to return.
     */
    static Object find(Context context) {
        return null;
    }
}
