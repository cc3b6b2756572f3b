/*
 * Holds a fixed set of ADRepository instances created once in the static initializer, each with a
 * placement name, an ad id, two flags and a number. It also holds a lazily created list that
 * AdLoader walks when it resets per-placement counters each day. getAdConfigs reads the stored ad
 * configuration JSON and parses it with Gson into ADConfigs.
 */
package ads;

import com.fenvivex.free.android.ads.ADRepository;
import com.fenvivex.free.android.model.ADConfigs;

import prefs.PrefsStore;

public final class AdRepositories {
    /**
     * The list is created empty by ArrayListFactory on first access. Nothing in this class adds
     * the repositories below to it, so AdLoader's daily reset covers only repositories added to it
     * elsewhere.
     */
    public static final kotlin.Lazy<java.util.ArrayList<ADRepository<?>>> allRepositories;
    public static final ADRepository<j6.a_2> backupInterstitial;
    public static final ADRepository<n6.b_2> backupNative;
    public static final ADRepository<j6.a_2> connectAdmob;
    public static final ADRepository<n6.b_2> conNativeAdmob;
    public static final ADRepository<j6.a_2> disConnectAdmob;
    public static final ADRepository<n6.b_2> disNativeAdmob;
    public static final ADRepository<j6.a_2> finishInterstitial;
    public static final ADRepository<n6.b_2> homeNativeAdmob;
    public static final ADRepository<j6.a_2> inInterstitial;
    public static final ADRepository<j6.a_2> loadingAdmob;

    static {
        allRepositories = kotlin.LazyKt.lazy(ArrayListFactory.INSTANCE);
        backupInterstitial = new ADRepository<>("BackupInterstitial", "YOUR_BACKUP_INTERSTITIAL_AD_UNIT_ID", true, true, 36);
        // inInterstitial and finishInterstitial get an empty adId. AdLoader.loadAd therefore
        // returns for them before making any request.
        inInterstitial = new ADRepository<>("InInterstitial", "", true, true, 36);
        finishInterstitial = new ADRepository<>("FinishInterstitial", "", true, true, 36);
        backupNative = new ADRepository<>("BackupNative", "YOUR_BACKUP_NATIVE_AD_UNIT_ID", false, false, 60);
        conNativeAdmob = new ADRepository<>("ConNativeAdmob", "YOUR_CON_NATIVE_AD_UNIT_ID", false, false, 60);
        connectAdmob = new ADRepository<>("ConnectAdmob", "YOUR_CONNECT_AD_UNIT_ID", false, false, 60);
        disConnectAdmob = new ADRepository<>("DisConnectAdmob", "YOUR_DISCONNECT_AD_UNIT_ID", false, false, 60);
        disNativeAdmob = new ADRepository<>("DisNativeAdmob", "YOUR_DIS_NATIVE_AD_UNIT_ID", false, false, 60);
        homeNativeAdmob = new ADRepository<>("HomeNativeAdmob", "YOUR_HOME_NATIVE_AD_UNIT_ID", false, false, 60);
        loadingAdmob = new ADRepository<>("LoadingAdmob", "YOUR_LOADING_AD_UNIT_ID", false, false, 60);
    }

    public static final ADConfigs getAdConfigs() {
        // An empty stored string is treated as absent and returns null. JSON that Gson fails to
        // parse also returns null after printing the stack trace, so callers must handle a null
        // result.
        String adConfig = (String) PrefsStore.get("", "adConfigs");
        if (adConfig.length() == 0) {
            adConfig = null;
        }
        if (adConfig == null) {
            return null;
        }
        try {
            return (ADConfigs) new com.google.gson.Gson().fromJson(adConfig, ADConfigs.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
