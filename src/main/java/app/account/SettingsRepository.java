/*
 * Holds shared preferences, the API client and a coroutine scope on the IO dispatcher, all fixed
 * at construction. The preferences may be null and are stored as given, while a null API fails the
 * constructor's check.
 */
package app.account;

import android.content.SharedPreferences;

import app.inject.ColorBlender;

import kotlin.jvm.internal.Intrinsics;

import com.dalnolia.android.network.DalnoliaApi;

import dispatchers.DispatcherHolder;

import kotlinx.coroutines.internal.ContextScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsRepository {

    @Nullable
    public final SharedPreferences preferences;

    @NotNull
    public final DalnoliaApi api;

    @NotNull
    public final ContextScope scope;

    public SettingsRepository(@Nullable SharedPreferences preferences, @NotNull DalnoliaApi dalnoliaApi) {
        Intrinsics.checkNotNullParameter(dalnoliaApi, "dalnoliaApi");
        this.preferences = preferences;
        this.api = dalnoliaApi;
        this.scope = ColorBlender.createScope(DispatcherHolder.io);
    }
}
