// Other names the app's Kotlin files use for the stand-in native ad n6.b_2.
package n6

typealias b = b_2
typealias NativeAd = b_2
