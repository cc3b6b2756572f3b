// Another name the app's files use for the stand-in interstitial ad j6.a_2 (Kotlin callers; Java callers import j6.a_2).
package adformat

typealias FullScreenAd = j6.a_2
