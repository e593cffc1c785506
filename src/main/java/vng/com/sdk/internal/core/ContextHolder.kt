package vng.com.sdk.internal.core

import dagger.Lazy
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.migration.MigrationHelper

/**
 * The SDK's context as SdkCore hands it on: config stores, game settings, the [SdkContext] and
 * the migration.
 */
internal class ContextHolder(
    val config: Lazy<ConfigBundle>,
    val gameInfo: GameInfo,
    val sdkContext: Lazy<SdkContext>,
    val migration: Lazy<MigrationHelper>
)
