package ads;

import com.fenvivex.free.android.ads.ADRepository;

import gc.p;

import hc.k_2;

@bc.e_2(c = "com.fenvivex.free.android.ads.ADRepository$admobRequest$1", f = "ADRepository.kt", l = {}, m = "invokeSuspend")
public final class AdRequestCoroutine extends bc.i_2 implements p {
    public Object result;
    public final ADRepository<Object> repository;

    public AdRequestCoroutine(ADRepository<Object> adRepository, zb.d_2<? super AdRequestCoroutine> continuation) {
        super(2, (zb.d_2) continuation);
        this.repository = adRepository;
    }

    @Override
    public final zb.d_2<ub.m_2> a(Object obj, zb.d_2<?> continuation) {
        AdRequestCoroutine adRequestCoroutine = new AdRequestCoroutine(this.repository, (zb.d_2) continuation);
        adRequestCoroutine.result = obj;
        return (zb.d_2<ub.m_2>) (zb.d_2) adRequestCoroutine;
    }

    @Override
    public final Object n(Object obj, Object obj2) {
        return ((AdRequestCoroutine) (Object) a((String) obj, (zb.d_2) obj2)).d(ub.m_2.a);
    }

    @Override
    public final Object d(Object obj) {
        e7.a_2.y(obj);
        String str = (String) this.result;
        ADRepository<Object> adRepository = this.repository;
        adRepository.getClass();
        k_2.f(str, "<set-?>");
        adRepository.loadIp = str;
        return ub.m_2.a;
    }
}
