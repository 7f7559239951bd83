package dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine dispatchers the repositories and screens start their work on. Disk, database and
 * network work all runs on the IO pool; background is the shared pool for computation.
 */
public final class DispatcherHolder {
    public static final CoroutineDispatcher io = Dispatchers.getIO();
    public static final CoroutineDispatcher IO = io;
    public static final CoroutineDispatcher dispatcher = io;
    public static final CoroutineDispatcher background = Dispatchers.getDefault();

    private DispatcherHolder() {
    }
}
