// Another name the app's Kotlin files use for the stand-in native ad n6.b_2.
package nativead

typealias LoadedNativeAd = n6.b_2
