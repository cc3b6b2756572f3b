// Stand-in for a Firebase component's saved-state handler.
package l9;

import android.os.Bundle;

public interface BundleHandler {
    void onCreateState(Bundle bundle);
}
