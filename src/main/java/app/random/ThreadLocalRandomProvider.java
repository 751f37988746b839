package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import checks.NullChecks;
import platform.DelegatingRandom;

public final class ThreadLocalRandomProvider extends DelegatingRandom {
    @Override
    public Random createRandom() {
        // Returns the calling thread's own generator; use it only on that thread.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        NullChecks.checkNotNullValue(current, "current(...)");
        return current;
    }
}
