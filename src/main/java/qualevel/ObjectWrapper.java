/*
 * Binder interface for the descriptor com.google.android.gms.dynamic.IObjectWrapper. asInterface
 * returns null for a null binder. It returns the same-process object when queryLocalInterface
 * yields an ObjectWrapper, and otherwise wraps the binder in a new f7.d_2.
 */
package qualevel;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    public static abstract class ObjectWrapperStub extends com.google.android.gms.internal.common.zzb implements ObjectWrapper {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new f7.d_2(iBinder);
        }
    }
}
