/*
 * Provides a static preparation hook that accepts an Android Context and ignores it.
 */
package com.zenbevio.exit;

import android.content.Context;

public class ExitHelper {
    /**
     * Does nothing.
     */
    public static void prepare(Context context) {}
}
