/* Stand-in for the Vungle SDK's entry point: init always succeeds, reported on the main looper. */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Vungle {
    private Vungle() {
    }

    public static void init(String appId, Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
