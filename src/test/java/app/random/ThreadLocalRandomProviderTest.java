/*
 * Checks that the provider returns the calling thread's own ThreadLocalRandom instance, compared
 * by identity, rather than a new generator.
 */
package app.random;

import static org.junit.Assert.assertSame;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

public class ThreadLocalRandomProviderTest {
    @Test
    public void createRandomGivesCallingThreadsGenerator() {
        assertSame(ThreadLocalRandom.current(), new ThreadLocalRandomProvider().createRandom());
    }
}
