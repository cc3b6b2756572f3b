// Stand-in for Firebase's merged completion continuation (called when a ConfigResult is done).
package r7;

public interface Completion {
    Object onDone(ConfigResult result);
}
