// Stands in for the ads SDK's binder base (yd), its parcel check (zd) and the uri-request types (pk, qk).
package com.google.android.gms.internal.ads

import android.os.BadParcelableException
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

abstract class yd(descriptor: String) : Binder(), IInterface {
    init {
        attachInterface(this, descriptor)
    }

    override fun asBinder(): IBinder = this

    /** One transaction; false for a code it does not know. */
    open fun G0(code: Int, data: Parcel, reply: Parcel?): Boolean = false

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code > LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(interfaceDescriptor!!)
        return G0(code, data, reply)
    }
}

object zd {
    @JvmStatic fun b(data: Parcel) {
        val left = data.dataAvail()
        if (left > 0) throw BadParcelableException("Parcel data not fully consumed, unread size: $left")
    }
}

interface pk

interface qk
