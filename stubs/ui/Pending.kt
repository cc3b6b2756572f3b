// Stands in for the ads SDK's posted follow-ups: PendingAction (variant 1: show the controller's dialog) and PendingCallback (variant 5: run the page-loaded step).
package ui

import app.ads.internal.DialogController

class PendingAction(variant: Int, private val controller: Any) : Runnable {
    override fun run() = (controller as DialogController).show()
}

class PendingCallback(variant: Int, private val step: Any) : Runnable {
    override fun run() = (step as Runnable).run()
}
