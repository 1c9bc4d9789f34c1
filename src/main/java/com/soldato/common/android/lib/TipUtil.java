/*
 * Shows a short toast with the given text on the supplied context.
 */
package com.soldato.common.android.lib;

import android.content.Context;
import android.widget.Toast;

public class TipUtil {

    public static void tipDescription(Context context, String description) {
        Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
    }
}
