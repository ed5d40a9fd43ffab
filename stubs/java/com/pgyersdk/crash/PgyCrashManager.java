/*
 * Stands in for com.pgyersdk.crash.PgyCrashManager of the Pgyer SDK (crash reporting to Pgyer's
 * cloud; served by no registry). Only the member the app calls; it reports nothing.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context) {
    }
}
