package ads;

import gc.a_2;

import hc.l_2;

import java.util.ArrayList;

public final class ArrayListFactory extends l_2 implements a_2 {
    public static final ArrayListFactory INSTANCE = new ArrayListFactory();

    public ArrayListFactory() {
        super(0);
    }

    @Override
    public final Object o() {
        return new ArrayList<>();
    }
}
