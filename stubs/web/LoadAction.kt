// Stands in for the ads SDK's engine page loader (variant 1: load an html page into the engine).
package web

import com.google.android.gms.internal.ads.bs

class LoadAction(private val engine: bs, variant: Int, private val html: String) : Runnable {
    override fun run() = engine.load(html)
}
