// Stand-in for Firebase's shared background executor.
package n9;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }
}
