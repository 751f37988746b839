package platform;

import java.util.Random;

/** Base of the providers that supply a random number generator. */
public abstract class DelegatingRandom {
    public abstract Random createRandom();
}
