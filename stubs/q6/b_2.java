// Stand-in for the Google Mobile Ads SDK's rewarded ad: the app names its class only, and requests none.
package q6;

public final class b_2 {
    private b_2() {
    }
}
