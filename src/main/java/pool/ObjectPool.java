package pool;

/**
 * A fixed-size pool of reusable objects. acquire hands out a pooled object (or null when the pool
 * is empty); release puts one back unless the pool is full.
 */
public class ObjectPool {
    private final Object[] pool;
    private int poolSize;

    /**
     * @param maxPoolSize how many objects the pool keeps (must be positive)
     * @param unused      not used
     */
    public ObjectPool(int maxPoolSize, int unused) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.pool = new Object[maxPoolSize];
    }

    public Object acquire() {
        if (poolSize > 0) {
            int last = poolSize - 1;
            Object instance = pool[last];
            pool[last] = null;
            poolSize--;
            return instance;
        }
        return null;
    }

    /** Returns false when the pool is full. Releasing an object that is already pooled throws. */
    public boolean release(Object instance) {
        for (int i = 0; i < poolSize; i++) {
            if (pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (poolSize < pool.length) {
            pool[poolSize] = instance;
            poolSize++;
            return true;
        }
        return false;
    }
}
