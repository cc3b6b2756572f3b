package ads;

import androidx.lifecycle.v_2;

import com.fenvivex.free.android.ads.ADRepository;

import gc.a_2;

import hc.l_2;

public final class LiveDataFactory extends l_2 implements a_2 {
    public final ADRepository<Object> repository;

    public LiveDataFactory(ADRepository<Object> adRepository) {
        super(0);
        this.repository = adRepository;
    }

    @Override
    public final Object o() {
        return new v_2<>(this.repository);
    }
}
