package vng.com.sdk.core.data.models

/**
 * Asks for the signed-in player's notifications page (SdkCore.getUserNotifications); the page is
 * the player's and the game's, so it carries nothing of its own.
 */
class UserNotificationInfo
