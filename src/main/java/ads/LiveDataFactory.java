/*
 * Function0 that creates a MutableLiveData starting with the given ADRepository as its value. Each
 * invoke returns a new instance, so one shared LiveData needs a single call.
 */
package ads;

import androidx.lifecycle.MutableLiveData;

import com.fenvivex.free.android.ads.ADRepository;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class LiveDataFactory extends Lambda implements Function0 {
    public final ADRepository<Object> repository;

    public LiveDataFactory(ADRepository<Object> adRepository) {
        super(0);
        this.repository = adRepository;
    }

    @Override
    public final Object invoke() {
        return new MutableLiveData<>(this.repository);
    }
}
