// Stand-in for the data-transport event store's cursor handler: handle(id, reason, name) for each row a Callback reads.
package u5;

public interface CursorHandler {
    void handle(int id, q5.Retry.Reason reason, String name);

    /** Reads a cursor (given as Object) and returns its result. */
    interface Callback {
        Object apply(Object cursor);
    }
}
