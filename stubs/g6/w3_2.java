// Stand-in for the Google Mobile Ads SDK's internal wrapper that hands an AdListener to the native loader.
package g6;

public final class w3_2 {
    public final z5.c_2 a;

    public w3_2(z5.c_2 listener) {
        this.a = listener;
    }
}
