/*
 * Receives the result of stopping the remote display, logs success or failure through the service,
 * and then always passes the service and null to access$3500.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Reports whether stopping the remote display succeeded, then hands control back to the service.
 */
final class StopDisplayCompleteListener implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    StopDisplayCompleteListener(CastRemoteDisplayLocalService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        // A failed task is only logged and nothing is thrown, so the call after this if statement
        // runs for both outcomes.
        if (task.isSuccessful()) {
            service.zzdn("remote display stopped");
        } else {
            service.zzdn("Unable to stop the remote display, result unsuccessful");
        }
        CastRemoteDisplayLocalService.access$3500(this.service, null);
    }
}
