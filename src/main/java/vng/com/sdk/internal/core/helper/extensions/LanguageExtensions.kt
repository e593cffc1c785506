package vng.com.sdk.internal.core.helper.extensions

/**
 * The SDK's language code in AIHelp's form: Chinese by script region ("zh" is "zh-TW", the SDK's
 * Chinese), Portuguese as "pt"; the others as they are.
 */
fun String.toAIHelpLanguage(): String = when (lowercase()) {
    "zh", "zh-tw", "zh-hk" -> "zh-TW"
    "zh-cn" -> "zh-CN"
    "pt-br", "pt" -> "pt"
    else -> lowercase()
}
