// Stand-in for the Google Mobile Ads SDK's AdError (code a, message b, domain c).
package z5;

public class a_2 {
    public final int a;
    public final String b;
    public final String c;

    public a_2(int code, String message, String domain) {
        this.a = code;
        this.b = message;
        this.c = domain;
    }
}
