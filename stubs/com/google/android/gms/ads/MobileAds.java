// Stand-in for the ad SDK, which no registry here serves: its initialisation.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object initializationStatus);
    }

    /** The stand-in has nothing to set up and reports completion at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(null);
    }
}
