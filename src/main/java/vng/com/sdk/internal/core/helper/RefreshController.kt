package vng.com.sdk.internal.core.helper

/**
 * How the SDK's data gets refreshed, set by the game, and the common passwords that the password
 * check refuses as too simple.
 */
object RefreshController {

    /**
     * True when the game asks for each refresh itself instead of the SDK refreshing on its own.
     */
    @Volatile
    var isManual = false
        private set

    fun refresh(isManual: Boolean) {
        this.isManual = isManual
    }

    /**
     * Compared exactly, case included.
     */
    fun getCommonPasswords(): List<String> = commonPasswords

    private val commonPasswords = listOf(
        "123456", "12345678", "123456789", "1234567890", "password", "Password", "Password1",
        "Password123", "P@ssw0rd", "Passw0rd", "qwerty", "Qwerty123", "qwerty123", "abc123",
        "Abc12345", "Aa123456", "111111", "000000", "iloveyou", "Iloveyou1", "admin", "Admin123",
        "welcome", "Welcome1", "letmein", "Letmein1", "sunshine", "monkey", "dragon", "football"
    )
}
