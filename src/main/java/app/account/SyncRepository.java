/*
 * Holds the API client and a coroutine scope on the IO dispatcher, both fixed at construction; a
 * null API fails the constructor's check.
 */
package app.account;

import app.inject.ColorBlender;

import kotlin.jvm.internal.Intrinsics;

import com.dalnolia.android.network.DalnoliaApi;

import dispatchers.DispatcherHolder;

import kotlinx.coroutines.internal.ContextScope;

import org.jetbrains.annotations.NotNull;

public final class SyncRepository {

    @NotNull
    public final DalnoliaApi api;

    @NotNull
    public final ContextScope scope;

    public SyncRepository(@NotNull DalnoliaApi dalnoliaApi) {
        Intrinsics.checkNotNullParameter(dalnoliaApi, "dalnoliaApi");
        this.api = dalnoliaApi;
        this.scope = ColorBlender.createScope(DispatcherHolder.io);
    }
}
