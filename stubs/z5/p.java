// Stand-in for the Google Mobile Ads SDK's ResponseInfo (field a: the response binder holding the response id).
package z5;

public final class p {
    public final g6.c2_2 a;

    public p(g6.c2_2 a) {
        this.a = a;
    }
}
