// Stand-in for the Google Mobile Ads SDK's AdRequest and its Builder (a_2); the stand-in's requests carry no targeting.
package z5;

public final class e_2 {
    public e_2(a_2 builder) {
    }

    public static final class a_2 {
        public a_2() {
        }
    }
}
