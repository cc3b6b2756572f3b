/*
 * Stores each dialog click's button code in a shared AtomicInteger; later clicks overwrite earlier
 * ones, and anyone holding that integer can read the last.
 */
package app.ads.internal;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

public final class WhichClickListener implements android.content.DialogInterface.OnClickListener {
    public final AtomicInteger result;

    public WhichClickListener(final AtomicInteger result) {
        this.result = result;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.result.set(n);
    }
}
