/*
 * Builds one process-wide INSTANCE that constructs each component object once, in a fixed order,
 * and exposes them as final fields. Most fields get a newly constructed object. deviceInfo depends
 * on the API level, and dateFormatter is taken from a shared static. Construction runs during
 * class initialization of AppComponents. If any constructor here throws, the class fails to
 * initialize and stays unusable for the rest of the process.
 */
package components;

import android.os.Build;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import com.google.android.gms.internal.ads.c50;
import com.google.android.gms.internal.ads.ck;
import com.google.android.gms.internal.ads.cz0;
import com.google.android.gms.internal.ads.h10;
import com.google.android.gms.internal.ads.j20;
import com.google.android.gms.internal.ads.l30;
import com.google.android.gms.internal.ads.p30;
import com.google.android.gms.internal.ads.qe;
import com.google.android.gms.internal.ads.rs;
import com.google.android.gms.internal.ads.y60;
import com.google.android.gms.internal.ads.zf;

import f.v_2;

import components.d_2;

import h6.x_2;

import hc.u_2;

import app.ads.internal.l0_2;
import app.ads.internal.l1_2;
import app.ads.internal.m1;
import app.ads.internal.n1_2;
import app.ads.internal.o1;
import app.ads.internal.q1;
import app.ads.internal.r1_2;
import app.ads.internal.w0_2;

public final class AppComponents {

    /**
     * Created eagerly when AppComponents is first initialized. The JVM's class-initialization
     * locking makes this creation happen exactly once, even with concurrent first access.
     */
    public static final AppComponents INSTANCE = new AppComponents();

    public final h6.a_2 preferences;
    public final u_2 sessionTracker;
    public final l1_2 stateStore;
    public final y60 eventLogger;
    public final m1 deviceInfo;
    public final qe permissionChecker;
    public final j20 networkMonitor;
    public final i6.c_2 bannerLoader;
    public final zf imageLoader;
    public final Clock dateFormatter;
    public final d_2 adTimer;
    public final ck userProfile;
    public final i6.u_2 appLinks;
    public final v_2 cryptoHelper;
    public final l30 remoteConfig;
    public final rs fileStorage;
    public final l0_2 locationProvider;
    public final x_2 jsonParser;
    public final bb.c_2 dialogManager;
    public final ck sessionCache;
    public final r1.i_2 threadPool;
    public final cz0 httpClient;
    public final h10 notifier;
    public final w0_2 settingsReader;
    public final c50 accountManager;
    public final p30 clockSource;

    /**
     * Every object is first built into a local and assigned to its field only after the last
     * constructor returns. A throw partway through therefore leaves no instance with some fields
     * set.
     */
    public AppComponents() {
        h6.a_2 preferences = new h6.a_2();
        u_2 sessionTracker = new u_2();
        l1_2 stateStore = new l1_2();
        y60 eventLogger = new y60();
        // Pick the device info implementation matching the running API level.
        m1 deviceInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new r1_2()
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new q1()
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new o1()
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new n1_2()
                : new m1();
        qe permissionChecker = new qe();
        j20 networkMonitor = new j20();
        i6.c_2 bannerLoader = new i6.c_2();
        zf imageLoader = new zf();
        // Reuses the shared static instance instead of creating a new one, so this field is the
        // same object used wherever DefaultClock.getInstance() is read.
        Clock dateFormatter = DefaultClock.getInstance();
        d_2 adTimer = new d_2();
        // userProfile and sessionCache are two separate ck instances, so state held by one is not
        // visible through the other.
        ck userProfile = new ck();
        i6.u_2 appLinks = new i6.u_2();
        v_2 cryptoHelper = new v_2(0);
        l30 remoteConfig = new l30();
        rs fileStorage = new rs();
        x_2 jsonParser = new x_2();
        l0_2 locationProvider = new l0_2();
        bb.c_2 dialogManager = new bb.c_2();
        new ca.g_2();
        ck sessionCache = new ck();
        r1.i_2 threadPool = new r1.i_2(2);
        cz0 httpClient = new cz0();
        new ca.g_2();
        h10 notifier = new h10();
        w0_2 settingsReader = new w0_2();
        c50 accountManager = new c50();
        p30 clockSource = new p30();
        this.preferences = preferences;
        this.sessionTracker = sessionTracker;
        this.stateStore = stateStore;
        this.eventLogger = eventLogger;
        this.deviceInfo = deviceInfo;
        this.permissionChecker = permissionChecker;
        this.networkMonitor = networkMonitor;
        this.bannerLoader = bannerLoader;
        this.imageLoader = imageLoader;
        this.dateFormatter = dateFormatter;
        this.adTimer = adTimer;
        this.userProfile = userProfile;
        this.appLinks = appLinks;
        this.cryptoHelper = cryptoHelper;
        this.remoteConfig = remoteConfig;
        this.fileStorage = fileStorage;
        this.locationProvider = locationProvider;
        this.jsonParser = jsonParser;
        this.dialogManager = dialogManager;
        this.sessionCache = sessionCache;
        this.threadPool = threadPool;
        this.httpClient = httpClient;
        this.notifier = notifier;
        this.settingsReader = settingsReader;
        this.accountManager = accountManager;
        this.clockSource = clockSource;
    }
}
