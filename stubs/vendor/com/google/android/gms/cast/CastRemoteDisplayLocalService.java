package com.google.android.gms.cast;

import android.util.Log;

/**
 * Stand-in for Google Play services' CastRemoteDisplayLocalService: only the two members that
 * StopDisplayCompleteListener calls, and the stop request they release.
 */
public class CastRemoteDisplayLocalService {
    private static final String TAG = "CastRemoteDisplayLocalService";

    /** The stop request in progress, held until its listener hands it back. */
    StopDisplayCompleteListener stopListener;

    void zzdn(String message) {
        Log.d(TAG, message);
    }

    static void access$3500(CastRemoteDisplayLocalService service, StopDisplayCompleteListener listener) {
        service.stopListener = listener;
    }
}
