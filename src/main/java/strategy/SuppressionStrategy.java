package strategy;

import kotlin.random.Random;

/**
 * Source of random numbers handed out by the platform helpers.
 */
public abstract class SuppressionStrategy extends Random {
}
