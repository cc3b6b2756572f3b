// Stands in for the measurement SDK's service entry point: v is the measurement context whose connector reaches the service.
package com.google.android.gms.measurement.internal

import measurement.MeasurementContext

class AppMeasurementDynamiteService(@JvmField val v: MeasurementContext)
