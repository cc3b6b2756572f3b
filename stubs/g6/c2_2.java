// Stand-in for the Google Mobile Ads SDK's response-info binder; h() gives the response id.
package g6;

import android.os.RemoteException;

public final class c2_2 {
    private final String responseId;

    public c2_2(String responseId) {
        this.responseId = responseId;
    }

    public String h() throws RemoteException {
        return responseId;
    }
}
