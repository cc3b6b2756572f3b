// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback.
package android.support.v4.media;

public abstract class a_2 {
    /** The ad was clicked. */
    public void c() {
    }

    /** The ad was dismissed. */
    public void d() {
    }

    /** The ad failed to show. */
    public void e(z5.a_2 error) {
    }

    /** The ad recorded an impression. */
    public void f() {
    }

    /** The ad showed its full-screen content. */
    public void g() {
    }
}
