// Stand-in for the finished remote-config fetch that Firebase's merged completion lambdas receive.
package r7;

import com.google.android.gms.tasks.Task;

public final class ConfigResult {
    public final Task<Boolean> task;

    public ConfigResult(Task<Boolean> task) {
        this.task = task;
    }
}
