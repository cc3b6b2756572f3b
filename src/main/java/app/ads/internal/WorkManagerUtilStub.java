package app.ads.internal;

import android.os.Parcel;

import com.google.android.gms.internal.ads.yd;
import com.google.android.gms.internal.ads.zd;

import qualevel.ObjectWrapper;

/**
 * Binder stub for IWorkManagerUtil. The read order in each transaction must match what the caller
 * wrote.
 */
public abstract class WorkManagerUtilStub extends yd implements WorkManagerUtil {

    public WorkManagerUtilStub() {
        super("com.google.android.gms.ads.internal.util.IWorkManagerUtil");
    }

    @Override // com.google.android.gms.internal.ads.yd
    public final boolean G0(int i, Parcel parcel, Parcel parcel2) {
        // Code 1 reads a binder and two strings and replies with the result as an int, 1 or 0.
        if (i == 1) {
            ObjectWrapper asInterface = ObjectWrapper.ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            String readString = parcel.readString();
            String readString2 = parcel.readString();
            zd.b(parcel);
            boolean enqueueWork = enqueueWork(asInterface, readString, readString2);
            parcel2.writeNoException();
            parcel2.writeInt(enqueueWork ? 1 : 0);
        } else if (i != 2) {
            return false;
        } else {
            // Code 2 reads one binder and replies with no result value.
            ObjectWrapper asInterface2 = ObjectWrapper.ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            zd.b(parcel);
            initialize(asInterface2);
            parcel2.writeNoException();
        }
        return true;
    }
}
