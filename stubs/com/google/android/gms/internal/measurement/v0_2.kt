// Stands in for the measurement SDK's listener that the service answers (with the app instance id).
package com.google.android.gms.internal.measurement

fun interface v0_2 {
    fun a(value: String)
}
