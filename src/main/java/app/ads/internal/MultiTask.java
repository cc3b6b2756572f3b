/*
 * Runs one of four jobs chosen by taskId, with first and second holding that job's inputs. Task 0
 * sets up a WebSettings with a database path from the context, DOM storage, zoom and content
 * access, and returns true. Task 1 rebuilds a cached entry for a context in a weak map. Task 2
 * starts a shared loader once and waits on its future for a configured number of seconds. Any
 * other id, including the 3 set by the binder constructor, prepares the measurement service and
 * runs the string as a query on its data store.
 */
package app.ads.internal;

import android.content.Context;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.hv0;
import com.google.android.gms.internal.ads.i30;
import com.google.android.gms.internal.ads.k30;
import com.google.android.gms.internal.ads.lj;
import com.google.android.gms.internal.ads.mj;
import com.google.android.gms.internal.ads.nu0;
import com.google.android.gms.internal.ads.oy;
import com.google.android.gms.internal.ads.ry;
import com.google.android.gms.internal.ads.sy;
import com.google.android.gms.internal.ads.ty;
import com.google.android.gms.internal.ads.wj;
import com.google.android.gms.internal.ads.xk;

import java.io.InputStream;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import cache.SignalCache;
import components.AppComponents;
import config.ClientConfig;
import measurement.DataStore;
import measurement.MeasurementBinder;
import measurement.ServiceComponent;

public final class MultiTask implements Callable {
    public final int taskId;
    public final Object first;
    public final Object second;

    /**
     * Sets taskId to 3, which reaches the default branch: the string becomes the query and the
     * binder supplies the service.
     */
    public MultiTask(MeasurementBinder binder, String s) {
        this.taskId = 3;
        this.first = s;
        this.second = binder;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException, TimeoutException {
        switch (this.taskId) {
            case 0: {
                final WebSettings settings = (WebSettings) this.first;
                final Context context = (Context) this.second;
                AdHandler handler = AdUtils.handler;
                settings.setDatabasePath(context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
                settings.setDatabaseEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setDisplayZoomControls(false);
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                lj setTextZoom100Enabled = wj.x0;
                if ((boolean) ClientConfig.INSTANCE.flags.get(setTextZoom100Enabled)) {
                    settings.setTextZoom(100);
                }
                // Content access is turned off whatever the flag says, and the task then always
                // returns true.
                settings.setAllowContentAccess(false);
                return true;
            }
            case 1: {
                final SignalCache cache = (SignalCache) this.first;
                final WeakHashMap weakHashMap = (WeakHashMap) cache.entries;
                final Context context = (Context) this.second;
                final ty cached = (ty) weakHashMap.get(context);
                boolean fresh = false;
                if (cached != null) {
                    // An entry counts as fresh while cached.a plus xk.a.d() is at or after now;
                    // for example, 1,000 plus 500 stays fresh up to time 1,500.
                    final long expiry = (long) xk.a.d() + cached.a;
                    AppComponents.INSTANCE.dateFormatter.getClass();
                    fresh = expiry >= System.currentTimeMillis();
                }
                final sy signals;
                // A fresh entry passes its b value into the new build; a stale or missing entry
                // builds from the context alone. Either way the old entry is then replaced by one
                // wrapping the new result.
                if (fresh) {
                    signals = new ry(context, cached.b).a();
                } else {
                    signals = new ry(context).a();
                }
                cache.entries.put(context, new ty(signals));
                return signals;
            }
            case 2: {
                final nu0 source = (nu0) this.first;
                final oy request = (oy) this.second;
                final hv0 loader = source.c;
                final k30 future;
                // Under the loader's lock, only the first caller sets c, stores its request and
                // starts the work; later callers skip that step and wait on the same future, so
                // their own request is never stored.
                synchronized (loader.b) {
                    if (!loader.c) {
                        loader.c = true;
                        loader.e = request;
                        loader.f.q();
                        loader.a.e(new SwitchTask(4, loader), i30.f);
                    }
                    future = loader.a;
                }
                final mj timeoutFlag = wj.y4;
                final int timeoutSeconds = (int) ClientConfig.INSTANCE.flags.get(timeoutFlag);
                // Blocks for up to the number of seconds in flag wj.y4; running past it throws
                // TimeoutException, and a failed future throws ExecutionException to the caller.
                return (InputStream) future.get(timeoutSeconds, TimeUnit.SECONDS);
            }
            default: {
                final MeasurementBinder binder = (MeasurementBinder) this.second;
                binder.service.prepare();
                final DataStore store = binder.service.storage;
                // The store must pass ServiceComponent.check before the query runs, and prepare()
                // has already been called on the service.
                ServiceComponent.check(store);
                return store.query((String) this.first);
            }
        }
    }

    public MultiTask(Object first, int taskId, Object second) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
    }
}
