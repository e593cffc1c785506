package vng.com.sdk.internal.core

import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.di.qualifier.AppScope
import vng.com.sdk.internal.core.di.qualifier.MainScope
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.migration.MigrationHelper

/**
 * What the SDK runs with: its scopes, config stores, game settings, boot info use case and
 * migration.
 */
internal class SdkContext @Inject constructor(
    @AppScope val sdkScope: CoroutineScope,
    val config: Lazy<ConfigBundle>,
    val bootInfoUseCase: Lazy<BootInfoUseCase>,
    val migration: Lazy<MigrationHelper>,
    val gameInfo: Lazy<GameInfo>,
    @MainScope val mainScope: CoroutineScope
)
