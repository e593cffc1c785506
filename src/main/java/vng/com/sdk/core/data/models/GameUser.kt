package vng.com.sdk.core.data.models

/**
 * The game's own record of the signed-in player, kept in the user config (UserConfig.gameUser).
 * It holds no field yet: nothing in the SDK writes or reads one.
 */
class GameUser
