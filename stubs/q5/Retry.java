// Stand-in for the data-transport retry policy; only its reasons are named.
package q5;

public final class Retry {
    private Retry() {
    }

    public enum Reason {
        MAX_RETRIES_REACHED
    }
}
