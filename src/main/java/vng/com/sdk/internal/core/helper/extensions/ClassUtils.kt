package vng.com.sdk.internal.core.helper.extensions

/**
 * Whether an optional library is on the host app's class path, so that the SDK touches its
 * classes only when they can load.
 */
object ClassUtils {

    /**
     * Looks the class up without initializing it.
     */
    fun isClassAvailable(className: String): Boolean = try {
        Class.forName(className, false, ClassUtils::class.java.classLoader)
        true
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: LinkageError) {
        false
    }

    fun isAvailable(className: String): Boolean = isClassAvailable(className)
}

fun isClassAvailable(className: String): Boolean = ClassUtils.isClassAvailable(className)

fun isAvailable(className: String): Boolean = ClassUtils.isClassAvailable(className)

fun isClassExists(className: String): Boolean = ClassUtils.isClassAvailable(className)

fun isClassPresent(className: String): Boolean = ClassUtils.isClassAvailable(className)
