// Stands in for the ads SDK's measurement-service task j01: it hands a listener and app metadata to the in-process measurement service.
package com.google.android.gms.internal.ads

import com.google.android.gms.internal.measurement.v0_2
import measurement.AppMetadata
import measurement.ServiceConnector

/** Variant 2 (the only one used): registers the app and answers the listener with its app instance id. */
class j01(private val connector: ServiceConnector, private val metadata: AppMetadata, private val listener: v0_2, variant: Int) : Runnable {
    override fun run() {
        val service = connector.service
        service.prepare()
        service.apply(metadata)
        listener.a(service.appInstanceId())
    }
}
