// Stands in for the ads SDK's JavaScript engine (a WebView running the SDK's script) and its load steps; no script runs here: the page's messages come in through bs.Bridge.
package com.google.android.gms.internal.ads

import android.content.Context
import app.ads.internal.AdUtils
import app.ads.internal.ValueHolder

/** What an engine is built from: the context, the script (a .js url, an html page or a page url) and the page's message bridge. */
class ns(@JvmField val b: Context?, @JvmField val c: String, @JvmField val d: bs.Bridge)

/** Told once how an engine load ended. */
abstract class ms {
    abstract fun a(engine: bs, elapsedMs: Long) // the script reported itself loaded
    abstract fun c() // no engine, or no report in time
}

class bs(context: Context?, bridge: Bridge) {
    @JvmField val v = Client()
    @JvmField var loaded: String? = null // the page or url last loaded
    @JvmField var settled = false // the load outcome was reported
    private val handlers = HashMap<String, MessageHandler>()

    init {
        checkNotNull(context) { "no context to build the engine's view" }
        bridge.engine = this
    }

    class Client {
        @JvmField var C: Runnable? = null // runs when a page has loaded
        fun W() = this
    }

    fun interface MessageHandler {
        fun a(engine: bs, params: Map<String, String>)
    }

    /** The page side: where the script's messages ("/jsLoaded", ...) arrive. */
    class Bridge {
        @JvmField var engine: bs? = null
        fun postMessage(path: String, params: Map<String, String>) {
            val engine = engine ?: return
            engine.handlers[path]?.a(engine, params)
        }
    }

    fun N(path: String, handler: MessageHandler) {
        handlers[path] = handler
    }

    fun remove(path: String, handler: MessageHandler) {
        handlers.remove(path, handler)
    }

    /** Loads a page or url; with no script engine the page counts as loaded at once. */
    fun load(content: String) {
        loaded = content
        v.C?.run()
    }

    fun destroy() = handlers.clear()

    companion object {
        /** Runs on the UI thread. */
        @JvmStatic fun a(task: Runnable) {
            AdUtils.handler.post(task)
        }
    }
}

/** Page loaded: notes how long it took. */
class es(private val start: Long, engine: bs, callback: ms, factory: ns, private val pageLoads: ArrayList<Long>) : Runnable {
    override fun run() {
        pageLoads.add(System.currentTimeMillis() - start)
    }
}

/** "/jsLoaded": the script is ready; the first outcome wins. */
class fs(factory: ns, private val start: Long, private val callback: ms, private val engine: bs) : bs.MessageHandler {
    override fun a(engine: bs, params: Map<String, String>) {
        if (this.engine.settled) return
        this.engine.settled = true
        callback.a(this.engine, System.currentTimeMillis() - start)
    }
}

/** "/requestReload": reloads the page once (the handler removes itself through the holder). */
class gs(factory: ns, private val engine: bs, private val self: ValueHolder) : bs.MessageHandler {
    override fun a(engine: bs, params: Map<String, String>) {
        this.engine.remove("/requestReload", self.get() as bs.MessageHandler)
        val page = this.engine.loaded ?: return
        bs.a { this.engine.load(page) }
    }
}

/** The load timeout: without a report by now the engine is dropped and the load fails. */
class hs(start: Long, private val engine: bs, private val callback: ms, factory: ns, private val pageLoads: ArrayList<Long>) : Runnable {
    override fun run() {
        if (engine.settled) return
        engine.settled = true
        engine.destroy()
        w20.e(if (pageLoads.isEmpty()) "Javascript engine page did not load." else "Javascript engine script did not report loaded; page loaded in ${pageLoads[0]} ms.")
        callback.c()
    }
}

/** Loads an html page (variant 0, the only one used). */
class zr(private val engine: bs, variant: Int, private val html: String) : Runnable {
    override fun run() = engine.load(html)
}

/** Loads a page url (variant 1, the only one used). */
class pg(private val engine: bs, variant: Int, private val url: String) : Runnable {
    override fun run() = engine.load(url)
}
