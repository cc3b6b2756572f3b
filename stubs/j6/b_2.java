// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback (p: failed, u: loaded with the j6.a_2 ad).
package j6;

public abstract class b_2 {
    public void p(z5.k_2 error) {
    }

    public void u(Object ad) {
    }
}
