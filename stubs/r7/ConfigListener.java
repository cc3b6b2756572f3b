// Stand-in for Firebase's merged fetch-complete listener: an OnCompleteListener<Boolean> that hands the task on as a ConfigResult.
package r7;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public interface ConfigListener extends OnCompleteListener<Boolean> {
    void onConfigReceived(ConfigResult result);

    @Override
    default void onComplete(Task<Boolean> task) {
        onConfigReceived(new ConfigResult(task));
    }
}
