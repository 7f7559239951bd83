/*
 * Wraps the inherited pool so both acquire and release run while holding one shared lock object,
 * so several threads can take and return items without interleaving inside the pool.
 */
package app.sync;

import pool.ObjectPool;

public final class SynchronizedBuffer extends ObjectPool {
    public final Object lock;

    public SynchronizedBuffer(int i) {
        super(i, 1);
        this.lock = new Object();
    }

    @Override
    public final Object acquire() {
        Object item;
        synchronized (this.lock) {
            item = super.acquire();
        }
        return item;
    }

    @Override
    public final boolean release(Object obj) {
        boolean released;
        synchronized (this.lock) {
            released = super.release(obj);
        }
        return released;
    }
}
