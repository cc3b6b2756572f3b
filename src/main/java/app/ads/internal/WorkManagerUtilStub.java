/*
 * Receives WorkManagerUtil binder calls under a fixed descriptor and turns each transaction into a
 * call on the abstract methods that a subclass supplies.
 */
package app.ads.internal;

import android.os.Parcel;

import com.google.android.gms.internal.ads.yd;
import com.google.android.gms.internal.ads.zd;

import qualevel.ObjectWrapper;

public abstract class WorkManagerUtilStub extends yd implements WorkManagerUtil {

    public WorkManagerUtilStub() {
        super("com.google.android.gms.ads.internal.util.IWorkManagerUtil");
    }

    @Override // com.google.android.gms.internal.ads.yd
    public final boolean G0(int code, Parcel parcel, Parcel reply) {
        if (code == 1) {
            ObjectWrapper wrapper = ObjectWrapper.ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            String uri = parcel.readString();
            String gwsQueryId = parcel.readString();
            zd.b(parcel);
            boolean enqueued = enqueueWork(wrapper, uri, gwsQueryId);
            reply.writeNoException();
            reply.writeInt(enqueued ? 1 : 0);
        } else if (code != 2) {
            return false;
        } else {
            ObjectWrapper wrapper = ObjectWrapper.ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            zd.b(parcel);
            initialize(wrapper);
            reply.writeNoException();
        }
        return true;
    }
}
