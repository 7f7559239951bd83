/*
 * Gives each view model one coroutine scope, created on first request and cancelled through a
 * closeable the view model runs when cleared.
 */
package scopes;

import androidx.lifecycle.ViewModel;

import java.io.Closeable;
import java.util.Map;
import java.util.WeakHashMap;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The coroutine scope of a view model: one per view model, on the main thread, cancelled when
 * the view model is cleared.
 */
public final class ScopeProvider {
    /**
     * Weak keys let an entry disappear once its view model is garbage collected.
     */
    private static final Map<ViewModel, CoroutineScope> SCOPES = new WeakHashMap<>();

    private ScopeProvider() {
    }

    /**
     * Synchronized so concurrent first calls for one view model share a single scope.
     */
    public static synchronized CoroutineScope scopeOf(ViewModel viewModel) {
        CoroutineScope scope = SCOPES.get(viewModel);
        if (scope == null) {
            final CoroutineScope created = CoroutineScopeKt.CoroutineScope(
                    SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));
            viewModel.addCloseable(new Closeable() {
                @Override
                public void close() {
                    CoroutineScopeKt.cancel(created, null);
                }
            });
            SCOPES.put(viewModel, created);
            scope = created;
        }
        return scope;
    }
}
