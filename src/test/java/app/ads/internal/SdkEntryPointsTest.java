/*
 * Checks several small SDK entry points: how the WorkManagerUtil binder stub dispatches
 * transactions, ObjectWrapper's asInterface, DebugLogReceiver, WhichClickListener, and which
 * device-info class AppComponents picks. The binder test builds each request parcel with call(),
 * which writes the interface token and the wrapper binder that every transaction starts with, then
 * appends the arguments for that call. The AppComponents test changes Build.VERSION.SDK_INT by
 * reflection and restores it in a finally block, so later tests see the usual level.
 */
package app.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Parcel;
import android.provider.Settings;

import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.ads.v20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import components.AppComponents;
import qualevel.ObjectWrapper;

@RunWith(RobolectricTestRunner.class)
public class SdkEntryPointsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A local stub instance whose asBinder() goes into the parcels, so identity checks against it
     * show whether the stub gave back the local object.
     */
    private final ObjectWrapper wrapper = new ObjectWrapper.ObjectWrapperStub() { };

    @Test
    public void workManagerUtilStubDispatchesTransactionsFromAParcel() throws Exception {
        List<String> calls = new ArrayList<>();
        WorkManagerUtilStub stub = new WorkManagerUtilStub() {
            @Override public boolean enqueueWork(ObjectWrapper w, String uri, String id) {
                calls.add((w == wrapper) + " " + uri + " " + id);
                return true;
            }
            @Override public void initialize(ObjectWrapper w) { calls.add("init " + (w == wrapper)); }
        };
        // Transaction 1 reads the wrapper, then the URI and id strings, and calls enqueueWork.
        Parcel data = call();
        data.writeString("https://example.org/ping");
        data.writeString("q1");
        Parcel reply = Parcel.obtain();
        assertTrue(stub.transact(1, data, reply, 0));
        // The reply holds a no-exception header followed by the boolean result written as an int,
        // 1 for true.
        reply.readException();
        assertEquals(1, reply.readInt());
        // Transaction 2 reads only the wrapper and calls initialize.
        assertTrue(stub.transact(2, call(), Parcel.obtain(), 0));
        assertEquals(List.of("true https://example.org/ping q1", "init true"), calls);
        // A code the stub doesn't handle, such as 3, makes transact return false and records no
        // call.
        assertFalse(stub.transact(3, call(), Parcel.obtain(), 0));
    }

    @Test
    public void asInterfaceGivesNullTheLocalObjectOrARemoteProxy() {
        assertNull(ObjectWrapper.ObjectWrapperStub.asInterface(null));
        // A binder that belongs to a local stub yields that same stub, while a plain Binder is
        // wrapped in a proxy that hands the original binder back.
        assertSame(wrapper, ObjectWrapper.ObjectWrapperStub.asInterface(wrapper.asBinder()));
        Binder remote = new Binder();
        ObjectWrapper proxy = ObjectWrapper.ObjectWrapperStub.asInterface(remote);
        assertSame(remote, proxy.asBinder());
    }

    @Test
    public void debugLogReceiverRereadsTheLoggingSetting() {
        // With developer settings turned on, the receiver sets v20.d again; v20.d is cleared
        // before and after so the check sees only what onReceive did.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        v20.c = true;
        v20.d = false;
        new DebugLogReceiver().onReceive(app, new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
        assertTrue(v20.c && v20.d);
        v20.d = false;
    }

    @Test
    public void whichClickListenerKeepsTheClickedIndex() {
        AtomicInteger which = new AtomicInteger(-1);
        // A null dialog is enough here; only the index passed in is stored.
        new WhichClickListener(which).onClick(null, 2);
        assertEquals(2, which.get());
    }

    @Test
    public void appComponentsPicksDeviceInfoByApiLevel() {
        // The shared instance was built at Robolectric's default API level, which maps to r1_2.
        assertSame(r1_2.class, AppComponents.INSTANCE.deviceInfo.getClass());
        assertSame(DefaultClock.getInstance(), AppComponents.INSTANCE.dateFormatter);
        int[] levels = {30, 29, 28, 27, 26, 25, 24, 23};
        // Each level maps to the class at the same index: 30 gives r1_2, 28 and 29 give q1, 26 and
        // 27 give o1, 24 and 25 give n1_2, and 23 gives m1, so both sides of every boundary are
        // covered.
        Class<?>[] picked = {r1_2.class, q1.class, q1.class, o1.class, o1.class, n1_2.class, n1_2.class, m1.class};
        try {
            for (int i = 0; i < levels.length; i++) {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", levels[i]);
                assertSame(picked[i], new AppComponents().deviceInfo.getClass());
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /**
     * Every transaction parcel must begin with the IWorkManagerUtil interface token, which the
     * stub checks, and the wrapper's binder as the first argument.
     */
    private Parcel call() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.util.IWorkManagerUtil");
        data.writeStrongBinder(wrapper.asBinder());
        return data;
    }
}
