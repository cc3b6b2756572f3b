// Stand-in for the Google Mobile Ads SDK's AdListener (the native loader's listener).
package z5;

public abstract class c_2 {
    /** The ad was clicked. */
    public void M() {
    }

    /** The ad was closed. */
    public void f() {
    }

    /** The ad failed to load. */
    public void b(k_2 error) {
    }
}
