/*
 * Stateless Function0 whose shared INSTANCE returns a new empty ArrayList on each call.
 * AdRepositories uses it to create allRepositories lazily.
 */
package ads;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class ArrayListFactory extends Lambda implements Function0 {
    public static final ArrayListFactory INSTANCE = new ArrayListFactory();

    public ArrayListFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ArrayList<>();
    }
}
