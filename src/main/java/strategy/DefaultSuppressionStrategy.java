package strategy;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers from the calling thread's ThreadLocalRandom.
 */
public final class DefaultSuppressionStrategy extends SuppressionStrategy {
    @Override
    public int nextBits(int bitCount) {
        // Takes the top bitCount bits; 0 bits gives 0.
        return bitCount == 0 ? 0 : ThreadLocalRandom.current().nextInt() >>> (32 - bitCount);
    }

    @Override
    public int nextInt() {
        return ThreadLocalRandom.current().nextInt();
    }

    @Override
    public long nextLong() {
        return ThreadLocalRandom.current().nextLong();
    }

    @Override
    public double nextDouble() {
        return ThreadLocalRandom.current().nextDouble();
    }
}
