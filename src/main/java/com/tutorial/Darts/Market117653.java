/*
 * Opens the store page named by the Market117653_sublink resource. It uses Amazon app links, a
 * resolved alternate store URL, or Play Store market links with a web fallback, depending on which
 * store IntentUtils reports.
 */
package com.tutorial.Darts;

import android.content.Context;
import android.widget.Toast;

public class Market117653 {

    public Market117653() { }

    public void runIntent(Context context) {
        Context appContext = context.getApplicationContext();
        String sublink = appContext.getResources().getString(R.string.Market117653_sublink);
        if (IntentUtils.isAmazonStore()) {
            String appPath = IntentUtils.toAmazonAppPath(sublink);
            if (appPath.length() > 0) {
                IntentUtils.openWithFallback(context, "amzn://apps/" + appPath, "http://www.amazon.com/gp/mas/dl/" + appPath);
            } else {
                // An empty Amazon path cannot form a link, so only a toast is shown.
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (IntentUtils.isAlternateStore()) {
            String storeUrl = IntentUtils.resolveAlternateStoreUrl(context, sublink);
            // When no URL resolves, nothing opens and no message appears.
            if (storeUrl != null && !storeUrl.equals("")) {
                IntentUtils.openWithFallback(context, storeUrl, storeUrl);
            }
        } else {
            if (!sublink.startsWith("details?") && !sublink.startsWith("developer?")) {
                IntentUtils.openWithFallback(context, "market://" + sublink, "http://play.google.com/store/" + sublink);
            } else {
                IntentUtils.openWithFallback(context, "market://" + sublink, "http://play.google.com/store/apps/" + sublink);
            }
        }
    }
}
