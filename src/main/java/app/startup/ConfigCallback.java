package app.startup;

import android.database.Cursor;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.fenvivex.free.android.main.activity.MainActivity;

import config.AppConfigStore;
import kotlin.jvm.internal.Intrinsics;
import ib.LoginState;
import j9.Host;
import l9.BundleHandler;
import la.ConfigParser;
import la.ConfigSource;
import la.ParsedConfig;
import viewmodel.AdServerClient;
import n9.ThreadPool;
import prefs.PrefsStore;
import q5.Retry;
import r7.Completion;
import r7.ConfigListener;
import r7.ConfigResult;
import u5.CursorHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;

// Shared callback; the type of the target depends on which interface is invoked.
public final class ConfigCallback implements ConfigListener, CursorHandler.Callback, BundleHandler, Completion {
    /**
     * Holds the object each interface method casts to its own type, so one instance serves only
     * the interface that matches what it was built with; any other call fails with a
     * ClassCastException.
     */
    public final Object target;

    public ConfigCallback(Object obj) {
        this.target = obj;
    }

    @Override // r7.ConfigListener
    public final void onConfigReceived(ConfigResult configResult) {
        // Reads the fetched values from AppConfigStore rather than from configResult, which is
        // only null-checked.
        MainActivity mainActivity = (MainActivity) this.target;
        int i = MainActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(configResult, "it");
        String serverConfig = AppConfigStore.get().getString("serverConfig");
        boolean hasAdConfigs = true;
        if (serverConfig.length() > 0) {
            // Writes AD_SERVER_DATA and refreshes the view model only when the fetched
            // serverConfig is non-empty and differs from the stored copy, so an unchanged config
            // causes no update.
            if (!Intrinsics.areEqual(PrefsStore.get("", "AD_SERVER_DATA"), serverConfig)) {
                PrefsStore.put(serverConfig, "AD_SERVER_DATA");
                ((AdServerClient) mainActivity.getViewModel()).update((String) PrefsStore.get("", "AD_SERVER_DATA"));
            }
        }
        String adConfigs = AppConfigStore.get().getString("adConfigs_119");
        PrefsStore.put(AppConfigStore.get().getString("key_a_119"), "aaa_c");
        ConfigParser configParser = AppConfigStore.get().parser;
        ConfigSource source = configParser.source;
        // Takes stop_time from the primary source first. If it is found there it is removed from
        // that source after reading. Otherwise the fallback source is tried, and if neither has a
        // numeric value the result is 0.
        ParsedConfig primaryConfig = ConfigParser.parse(source);
        Long l = null;
        Long valueOf;
        if (primaryConfig != null) {
            try {
                valueOf = Long.valueOf(primaryConfig.json.getLong("stop_time"));
            } catch (JSONException unused) {
                valueOf = null;
            }
        } else {
            valueOf = null;
        }
        long longValue;
        if (valueOf != null) {
            // Parses the source a second time to get the object the key is removed from.
            configParser.remove(ConfigParser.parse(source), "stop_time");
            longValue = valueOf.longValue();
        } else {
            ParsedConfig fallbackConfig = ConfigParser.parse(configParser.fallbackSource);
            if (fallbackConfig != null) {
                try {
                    l = Long.valueOf(fallbackConfig.json.getLong("stop_time"));
                } catch (JSONException unused) {
                    // missing or non-numeric value: fall back to 0 below
                }
            }
            if (l != null) {
                longValue = l.longValue();
            } else {
                String.format("No value of type '%s' exists for parameter key '%s'.", "Long", "stop_time");
                longValue = 0L;
            }
        }
        // Always writes stop_time, so when neither source has the key a previously stored value is
        // replaced by 0.
        PrefsStore.put(Long.valueOf(longValue), "stop_time");
        // An empty adConfigs string leaves the stored adConfigs and the loaded ads untouched.
        if (adConfigs.length() <= 0) {
            hasAdConfigs = false;
        }
        if (hasAdConfigs) {
            PrefsStore.put(adConfigs, "adConfigs");
            // Called only after the new adConfigs string has been written.
            MainActivity.loadAdConfigs();
        }
        ((MutableLiveData) LoginState.state.getValue()).setValue(Boolean.TRUE);
    }

    @Override // u5.CursorHandler.Callback
    public final Object apply(Object obj) {
        // Walks every remaining row, reading column 0 as an int and column 1 as a string, and
        // reports each pair with MAX_RETRIES_REACHED; an empty cursor makes no calls.
        CursorHandler cursorHandler = (CursorHandler) this.target;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            String string = cursor.getString(1);
            cursorHandler.handle(i, Retry.Reason.MAX_RETRIES_REACHED, string);
        }
        return null;
    }

    @Override // r7.Completion
    public final Object onDone(ConfigResult configResult) {
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        ExecutorService executorService = ThreadPool.executor;
        // Each completion lowers the latch by one, so a thread waiting on it resumes once the
        // count reaches zero.
        countDownLatch.countDown();
        return null;
    }

    /**
     * Passes the bundle, unchanged, to the Host's own bundleHandler.
     */
    @Override // l9.BundleHandler
    public final void onCreateState(Bundle bundle) {
        ((Host) this.target).bundleHandler.onCreateState(bundle);
    }
}
