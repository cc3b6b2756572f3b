package com.fenvivex.free.android.model

/** A state a view model reports to its screen. */
open class StateModel

/** An error state: the screen shows [msg]. */
class ErrorModel(val msg: String) : StateModel()
