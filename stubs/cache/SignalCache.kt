// Stands in for the ads SDK's per-Context signal cache.
package cache

import android.content.Context
import com.google.android.gms.internal.ads.ty
import java.util.WeakHashMap

class SignalCache {
    @JvmField val entries = WeakHashMap<Context, ty>()
}
