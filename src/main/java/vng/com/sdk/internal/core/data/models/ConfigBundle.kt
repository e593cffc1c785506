package vng.com.sdk.internal.core.data.models

import vng.com.sdk.internal.core.helper.ConfigHolder

/**
 * The game config and user config stores, handed around together.
 */
class ConfigBundle(
    private val gameConfig: ConfigHolder<GameConfig>,
    private val userConfig: ConfigHolder<UserConfig>
)
