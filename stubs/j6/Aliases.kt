// Other names the app's Kotlin files use for the stand-in interstitial ad j6.a_2.
package j6

typealias a = a_2
typealias InterstitialAd = a_2
