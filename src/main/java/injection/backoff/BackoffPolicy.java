package injection.backoff;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Exponential retry delay: initialDelay times multiplier raised to the attempt count, then capped
 * at maxDelay.
 */
public class BackoffPolicy {
    private double jitter;
    private int attempts;

    private long initialDelay = 100;

    private long maxDelay = 10000;

    private int multiplier = 2;

    /**
     * Returns the next delay, capped at the maximum delay, and counts the attempt.
     */
    public long nextDelay() {

        // Post-increment means the first call uses exponent 0, so the defaults give 100, 200, 400
        // and so on. BigInteger keeps high attempt counts from overflowing before the cap.
        BigInteger attemptMultiplier = BigInteger.valueOf(multiplier).pow(attempts++);
        BigInteger delay = BigInteger.valueOf(initialDelay).multiply(attemptMultiplier);

        // adds or subtracts a random share of the delay, at most jitter times the delay
        if (jitter != 0) {
            double r = Math.random();
            BigInteger randomVariance = BigDecimal.valueOf(r).multiply(BigDecimal.valueOf(jitter)).multiply(new BigDecimal(delay)).toBigInteger();
            // The first decimal digit of r decides the direction: even subtracts, odd adds.
            if ((((int) Math.floor(r * 10)) & 1) == 0) {
                delay = delay.subtract(randomVariance);
            } else {
                delay = delay.add(randomVariance);
            }
        }

        // With the defaults, attempt 7 gives 12800, which is returned as 10000.
        return delay.min(BigInteger.valueOf(maxDelay)).longValue();
    }

    /**
     * Returns how many times {@link #nextDelay} has been called since creation or the last reset.
     */
    public int getAttempts() {
        return attempts;
    }

    public void reset() {
        attempts = 0;
    }

    public BackoffPolicy setJitter(double jitter) {
        this.jitter = jitter;
        return this;
    }

    public BackoffPolicy setMaxDelay(long maxDelay) {
        this.maxDelay = maxDelay;
        return this;
    }

    public BackoffPolicy setInitialDelay(long initialDelay) {
        this.initialDelay = initialDelay;
        return this;
    }
}
