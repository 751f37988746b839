/*
 * Supplies the current thread's ThreadLocalRandom as the Random that DelegatingRandom hands out,
 * null-checking the library result before returning it.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;
import platform.DelegatingRandom;

public final class ThreadLocalRandomProvider extends DelegatingRandom {
    @Override
    public Random createRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current(...)");
        return current;
    }
}
