package vng.com.sdk.internal.core.helper.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.helper.extensions.updateConfig

/**
 * The SDK's display language: the one chosen in the game config, or the device's when none is.
 * Languages are BCP 47 tags such as "en" or "zh-TW".
 */
class LocaleHelper(private val gameConfig: ConfigHolder<GameConfig>) {

    fun getLanguage(context: Context): String {
        val chosen = gameConfig.requireValue().lang
        if (chosen.isNotBlank()) return chosen
        return Resources.getSystem().configuration.locales[0].toLanguageTag()
    }

    fun getLocale(context: Context): Locale = Locale.forLanguageTag(getLanguage(context))

    /**
     * The language context's resources are showing now.
     */
    fun currentLanguage(context: Context): String =
        context.resources.configuration.locales[0].toLanguageTag()

    /**
     * Stores language as the chosen one and shows it in context.
     */
    fun setLanguage(context: Context, language: String) {
        gameConfig.updateConfig { it.copy(lang = language) }
        applyLocale(context, Locale.forLanguageTag(language))
    }

    /**
     * A context showing the SDK's language, for an activity's attachBaseContext.
     */
    fun wrapContext(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(getLocale(context))
        return context.createConfigurationContext(configuration)
    }

    /**
     * Makes locale the default and updates context's resources to it.
     */
    fun applyLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
