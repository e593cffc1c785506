package vng.com.sdk.core.enums

/**
 * Friends who already play the game, or friends who do not.
 */
enum class SocialFriendType {
    APP_USERS,
    APP_NON_USERS
}
