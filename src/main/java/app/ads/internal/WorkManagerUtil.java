/*
 * Binder interface with two calls: enqueue work from a wrapped object and two strings, reporting
 * success, and initialize.
 */
package app.ads.internal;

import android.os.IInterface;

import qualevel.ObjectWrapper;

public interface WorkManagerUtil extends IInterface {
    boolean enqueueWork(ObjectWrapper objectWrapper, String uri, String gwsQueryId);

    void initialize(ObjectWrapper objectWrapper);
}
