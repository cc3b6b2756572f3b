/*
 * Runs one of several unrelated jobs chosen by caseId, with first and second holding that job's
 * two inputs, which each branch casts back to the types it expects. The branches cover opening an
 * app link or handing the work to an executor, building an object from factory fields and
 * attaching load, reload and timeout handlers, reporting media track metadata, recording a string
 * event, reading or creating a persisted app set ID, passing metadata to a measurement service,
 * replacing default event parameters, and submitting a listener to the measurement engine. If
 * caseId does not match the stored object types, the casts in run throw ClassCastException.
 */
package app.ads.internal;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.internal.ads.bd2;
import com.google.android.gms.internal.ads.bo2;
import com.google.android.gms.internal.ads.bs;
import com.google.android.gms.internal.ads.c40;
import com.google.android.gms.internal.ads.ds1;
import com.google.android.gms.internal.ads.es;
import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.gs;
import com.google.android.gms.internal.ads.hs;
import com.google.android.gms.internal.ads.if2;
import com.google.android.gms.internal.ads.j01;
import com.google.android.gms.internal.ads.lj;
import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.ns;
import com.google.android.gms.internal.ads.pg;
import com.google.android.gms.internal.ads.th1;
import com.google.android.gms.internal.ads.ue2;
import com.google.android.gms.internal.ads.w20;
import com.google.android.gms.internal.ads.wj;
import com.google.android.gms.internal.ads.x30;
import com.google.android.gms.internal.ads.y30;
import com.google.android.gms.internal.ads.zr;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.UUID;

import appset.AppSetIdException;
import appset.AppSetIdProvider;
import components.AppComponents;
import config.ClientConfig;
import measurement.AppMetadata;
import measurement.EventLogger;
import measurement.MeasurementApi;
import measurement.MeasurementBinder;
import measurement.MeasurementContext;
import measurement.MeasurementUtils;
import measurement.PersistedState;
import measurement.ServiceConnector;
import measurement.ServiceTask;
import results.IdResult;
import com.google.android.gms.tasks.TaskCompletionSource;
import ui.PendingAction;
import ui.PendingCallback;
import web.LoadAction;

public final class DispatchRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int caseId;

    /**
     * Always selects case 1, with the factory as first and the callback as second.
     */
    public DispatchRunnable(final ns factory, final ms callback) {
        this.caseId = 1;
        this.first = factory;
        this.second = callback;
    }

    public DispatchRunnable(Object first, int caseId, Object second) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    /**
     * Unlike the constructor above, this one takes second before first and puts the int last, so a
     * caller that swaps the objects makes run fail on its casts.
     */
    public DispatchRunnable(Object second, Object first, int type) {
        this.caseId = type;
        this.second = second;
        this.first = first;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0: {
                final DialogController controller = (DialogController) this.first;
                final ds1 executor = (ds1) this.second;
                // getClass() is called only for its side effect: it throws NullPointerException if
                // the controller is null.
                controller.getClass();
                final AppLinks appLinks = AppComponents.INSTANCE.appLinks;
                // When canOpen returns false, open is called at once with the same context and
                // keys; otherwise the controller is wrapped in PendingAction code 1 and run on the
                // executor.
                if (!appLinks.canOpen(controller.context, controller.primaryKey, controller.secondaryKey)) {
                    AppComponents.INSTANCE.appLinks.open(controller.context, controller.primaryKey, controller.secondaryKey);
                } else {
                    executor.execute(new PendingAction(1, controller));
                }
                return;
            }
            case 1: {
                final ns factory = (ns) this.first;
                final ms callback = (ms) this.second;
                factory.getClass();
                AppComponents.INSTANCE.dateFormatter.getClass();
                // This single start time goes to the es, fs and hs handlers, so all three receive
                // the same value.
                final long currentTimeMillis = System.currentTimeMillis();
                final ArrayList list = new ArrayList<>();
                bs jsEngine;
                // If construction throws anything, the error is logged and reported under a fixed
                // label, callback.c() runs, and no handler or delayed task is set up.
                try {
                    jsEngine = new bs(factory.b, factory.d);
                } catch (Throwable t) {
                    w20.g(6);
                    AppComponents.INSTANCE.networkMonitor.report("SdkJavascriptFactory.loadJavascriptEngine", t);
                    callback.c();
                    return;
                }
                // The list is shared by the load handler and the delayed handler posted at the
                // end.
                final es onLoad = new es(currentTimeMillis, jsEngine, callback, factory, list);
                jsEngine.v.W().C = new PendingCallback(5, onLoad);
                jsEngine.N("/jsLoaded", new fs(factory, currentTimeMillis, callback, jsEngine));
                // The handler needs the holder when it is built, so the holder starts empty and is
                // filled afterwards with that same handler.
                final ValueHolder reloadHolder = new ValueHolder(0);
                final gs reloadHandler = new gs(factory, jsEngine, reloadHolder);
                reloadHolder.set(reloadHandler);
                jsEngine.N("/requestReload", reloadHandler);
                final String script = factory.c;
                // Because .js is tested first, a value such as <html>a.js is still wrapped in the
                // script-src page; only values that do not end in .js are checked for a leading
                // <html>.
                if (script.endsWith(".js")) {
                    bs.a(new LoadAction(jsEngine, 1, String.format("<!DOCTYPE html><html><head><script src=\"%s\"></script></head><body></body></html>", new Object[]{script})));
                } else if (script.startsWith("<html>")) {
                    bs.a(new zr(jsEngine, 0, script));
                } else {
                    bs.a(new pg(jsEngine, 1, script));
                }
                // Posted whatever happens to the load above, with a delay in milliseconds taken
                // from flag wj.c and truncated to int.
                AdUtils.handler.postDelayed(new hs(currentTimeMillis, jsEngine, callback, factory, list), (int) ClientConfig.INSTANCE.flags.get(wj.c));
                return;
            }
            case 2: {
                final x30 view = (x30) this.second;
                final MediaPlayer mediaPlayer = (MediaPlayer) this.first;
                final HashMap registry = x30.N;
                final lj metadataFlag = wj.x1;
                // Tracks are read only when flag wj.x1 is on, view.x is set and the player is
                // non-null; the listener call after this block runs in every case.
                if ((boolean) ClientConfig.INSTANCE.flags.get(metadataFlag) && view.x != null && mediaPlayer != null) {
                    final MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
                    if (trackInfo != null) {
                        final HashMap<String, String> hashMap = new HashMap<String, String>();
                        for (int i = 0; i < trackInfo.length; ++i) {
                            if (trackInfo[i] != null) {
                                final int trackType = trackInfo[i].getTrackType();
                                // In MediaPlayer.TrackInfo, type 1 is video and type 2 is audio,
                                // and every other type is skipped.
                                if (trackType != 1) {
                                    if (trackType != 2) {
                                        continue;
                                    }
                                    final MediaFormat format = trackInfo[i].getFormat();
                                    if (format == null) {
                                        continue;
                                    }
                                    if (format.containsKey("mime")) {
                                        hashMap.put("audioMime", format.getString("mime"));
                                    }
                                    // The codecs-string key is read only on API 30 and above;
                                    // older devices report the MIME type only.
                                    if (Build.VERSION.SDK_INT < 30 || !format.containsKey("codecs-string")) {
                                        continue;
                                    }
                                    hashMap.put("audioCodec", format.getString("codecs-string"));
                                } else {
                                    final MediaFormat format2 = trackInfo[i].getFormat();
                                    if (format2 == null) {
                                        continue;
                                    }
                                    if (format2.containsKey("frame-rate")) {
                                        // The frame rate may be stored as a float or as an
                                        // integer; getFloat throws ClassCastException on an
                                        // integer entry, so the integer is read instead.
                                        try {
                                            hashMap.put("frameRate", String.valueOf(format2.getFloat("frame-rate")));
                                        } catch (ClassCastException ex) {
                                            hashMap.put("frameRate", String.valueOf(format2.getInteger("frame-rate")));
                                        }
                                    }
                                    if (format2.containsKey("bitrate")) {
                                        // The bitrate is saved on view.M as well as being put in
                                        // the event map.
                                        view.M = Integer.valueOf(format2.getInteger("bitrate"));
                                        hashMap.put("bitRate", String.valueOf(view.M));
                                    }
                                    if (format2.containsKey("width") && format2.containsKey("height")) {
                                        // Added only when both keys exist, formatted as width x
                                        // height, for example 1920x1080.
                                        hashMap.put("resolution", format2.getInteger("width") + "x" + format2.getInteger("height"));
                                    }
                                    if (format2.containsKey("mime")) {
                                        hashMap.put("videoMime", format2.getString("mime"));
                                    }
                                    if (Build.VERSION.SDK_INT < 30 || !format2.containsKey("codecs-string")) {
                                        continue;
                                    }
                                    hashMap.put("videoCodec", format2.getString("codecs-string"));
                                }
                            }
                        }
                        // An empty map means no track gave a usable field, so no event is sent.
                        if (!hashMap.isEmpty()) {
                            view.x.p("onMetadataEvent", hashMap);
                        }
                    }
                }
                final y30 listener = view.K;
                if (listener != null) {
                    ((c40) listener).f();
                }
                return;
            }
            case 3: {
                final bo2 reporter = (bo2) this.first;
                final String s = (String) this.second;
                reporter.getClass();
                final int value = th1.a;
                // The value from collector.K() is passed both as H's first argument and into the
                // event object, together with code 1019 and the string.
                final if2 collector = ((bd2) reporter.b).v.p;
                final ue2 eventTime = collector.K();
                collector.H(eventTime, 1019, new com.google.android.gms.internal.ads.i0_2(eventTime, s));
                return;
            }
            case 4: {
                final AppSetIdProvider provider = (AppSetIdProvider) this.first;
                final TaskCompletionSource completer = (TaskCompletionSource) this.second;
                final Context context = provider.context;
                // Both values come from the same private preferences file, and a missing last-used
                // time reads as -1.
                final String storedId = provider.context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).getString("app_set_id", null);
                final long lastUsed = provider.context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).getLong("app_set_id_last_used_time", -1L);
                // the stored ID stays valid for 390 days after its last use
                long expiry;
                // With no recorded use, expiry is -1, so every current time is past it and a new
                // ID is made even if one is stored.
                if (lastUsed == -1L) {
                    expiry = -1L;
                } else {
                    // For example, a last use at time 0 gives an expiry of 33,696,000,000 ms, and
                    // any read up to that moment reuses the stored ID.
                    expiry = lastUsed + 33696000000L;
                }
                reuseStored: {
                    // A stored ID inside its window is reused only after its last-used time is
                    // refreshed; if that refresh throws, the task fails and no ID is returned.
                    if (storedId != null && System.currentTimeMillis() <= expiry) {
                        try {
                            AppSetIdProvider.markUsed(context);
                            break reuseStored;
                        } catch (AppSetIdException e) {
                            completer.setException(e);
                            return;
                        }
                    }
                    final String newId = UUID.randomUUID().toString();
                    try {
                        // commit() writes synchronously and returns false on failure, which this
                        // branch turns into an AppSetIdException that fails the task.
                        if (!context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().putString("app_set_id", newId).commit()) {
                            final StringBuilder sb = new StringBuilder("Failed to store app set ID generated for App ");
                            sb.append(context.getPackageName());
                            throw new AppSetIdException("Failed to store the app set ID.");
                        }
                        // The steps run in order: store the ID, then the last-used time, then the
                        // creation time. The result is set only after all three succeed, so a
                        // failure in a later step leaves the new ID stored but completes the task
                        // with an exception.
                        AppSetIdProvider.markUsed(context);
                        if (context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().putLong("app_set_id_creation_time", System.currentTimeMillis()).commit()) {
                            completer.setResult(new IdResult(newId, 1));
                            return;
                        }
                        final StringBuilder sb = new StringBuilder("Failed to store app set ID creation time for App ");
                        sb.append(context.getPackageName());
                        throw new AppSetIdException("Failed to store the app set ID creation time.");
                    } catch (AppSetIdException e) {
                        completer.setException(e);
                        return;
                    }
                }
                // Reached only by breaking out of reuseStored, which happens once markUsed has
                // succeeded.
                completer.setResult(new IdResult(storedId, 1));
                return;
            }
            case 5: {
                final MeasurementBinder binder = (MeasurementBinder) this.second;
                // The service is prepared before it is given the metadata held in first.
                binder.service.prepare();
                binder.service.apply((AppMetadata) this.first);
                return;
            }
            case 6: {
                final MeasurementApi api = (MeasurementApi) this.first;
                final Bundle bundle = (Bundle) this.second;
                final MeasurementContext context = api.context;
                // A null bundle skips all merging and just stores an empty Bundle, so every
                // default is cleared and nothing is submitted.
                if (bundle != null) {
                    final PersistedState state = context.persisted;
                    MeasurementContext.check(state);
                    // Merging starts from the stored defaults, so keys missing from the new bundle
                    // are kept.
                    final Bundle params = state.defaultEventParams.read();
                    for (final String key : bundle.keySet()) {
                        final Object value = bundle.get(key);
                        // A non-null value that is not a String, Long or Double is skipped with a
                        // warning; if isReportable also holds, error code 27 is reported as well.
                        if (value != null && !(value instanceof String) && !(value instanceof Long) && !(value instanceof Double)) {
                            final MeasurementUtils utils = context.utils;
                            MeasurementContext.check(utils);
                            utils.getClass();
                            if (MeasurementUtils.isReportable(value)) {
                                MeasurementUtils.reportError(api.errorReporter, (String) null, 27, (String) null, (String) null, 0);
                            }
                            final EventLogger logger = context.logger;
                            MeasurementContext.checkStarted(logger);
                            logger.warning.logPair(key, value, "Invalid default event parameter type. Name, value");
                        } else if (MeasurementUtils.isInvalidName(key)) {
                            final EventLogger logger = context.logger;
                            MeasurementContext.checkStarted(logger);
                            logger.warning.logValue(key, "Invalid default event parameter name. Name");
                        } else {
                            // A null value removes its key, which is how a single default is unset
                            // without clearing the rest.
                            if (value == null) {
                                params.remove(key);
                            } else {
                                final MeasurementUtils utils = context.utils;
                                MeasurementContext.check(utils);
                                // A value is added only if isValidParam accepts it; a rejected
                                // value leaves any earlier entry under that key unchanged.
                                if (utils.isValidParam("param", key, 100, value)) {
                                    utils.putParam(params, key, value);
                                }
                            }
                        }
                    }
                    final MeasurementUtils utils = context.utils;
                    MeasurementContext.check(utils);
                    final MeasurementUtils versionUtils = context.settings.owner.utils;
                    MeasurementContext.check(versionUtils);
                    int limit;
                    // The cap on stored defaults depends on whether supportsVersion accepts the
                    // given version number.
                    if (versionUtils.supportsVersion(201500000)) {
                        limit = 100;
                    } else {
                        limit = 25;
                    }
                    // Excess keys are dropped in sorted name order: with a limit of 25 and 27
                    // keys, the names that sort 26th and 27th are removed, and then error 26 and a
                    // warning are recorded.
                    if (params.size() > limit) {
                        int count = 0;
                        // Iterating over a sorted TreeSet copy puts the names in order and lets
                        // keys be removed from params without disturbing the loop.
                        final Iterator iterator = new TreeSet(params.keySet()).iterator();
                        while (iterator.hasNext()) {
                            final String name = (String) iterator.next();
                            ++count;
                            if (count <= limit) {
                                continue;
                            }
                            params.remove(name);
                        }
                        MeasurementContext.check(utils);
                        utils.getClass();
                        MeasurementUtils.reportError(api.errorReporter, (String) null, 26, (String) null, (String) null, 0);
                        final EventLogger logger = context.logger;
                        MeasurementContext.checkStarted(logger);
                        logger.warning.log("Too many default event parameters set. Discarding beyond event parameter limit");
                    }
                    final PersistedState storedState = context.persisted;
                    MeasurementContext.check(storedState);
                    // The trimmed set is saved before it is submitted, so what is stored matches
                    // what is sent.
                    storedState.defaultEventParams.write(params);
                    final ServiceConnector connector = context.engine();
                    // The thread and readiness checks run before the metadata is built; the params
                    // then go out in ServiceTask code 1.
                    connector.checkThread();
                    connector.checkReady();
                    final AppMetadata metadata = connector.createMetadata(false);
                    connector.submit(new ServiceTask(connector, metadata, params, 1));
                } else {
                    final PersistedState state = context.persisted;
                    MeasurementContext.check(state);
                    final Bundle emptyParams = new Bundle();
                    state.defaultEventParams.write(emptyParams);
                }
                return;
            }
            default: {
                final AppMeasurementDynamiteService appMeasurementDynamiteService = (AppMeasurementDynamiteService) this.second;
                // Every caseId other than 0 to 6 lands here: the listener in first goes to the
                // engine of the service in second, wrapped with new metadata as task code 2.
                final ServiceConnector connector = appMeasurementDynamiteService.v.engine();
                final com.google.android.gms.internal.measurement.v0_2 listener = (com.google.android.gms.internal.measurement.v0_2) this.first;
                connector.checkThread();
                connector.checkReady();
                final AppMetadata metadata = connector.createMetadata(false);
                connector.submit(new j01(connector, metadata, listener, 2));
            }
        }
    }
}
