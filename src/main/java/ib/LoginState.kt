/*
 * Keeps one process-wide Boolean LiveData, created on first access and shared by every observer.
 */
package ib

import androidx.lifecycle.MutableLiveData

/** Set true once the remote config is applied (ConfigCallback); the VPN screen then reloads its server list. */
object LoginState {
    @JvmField
    val state: Lazy<MutableLiveData<Boolean>> = lazy { MutableLiveData<Boolean>() }
}
