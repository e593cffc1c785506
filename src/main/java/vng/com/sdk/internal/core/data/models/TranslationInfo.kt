package vng.com.sdk.internal.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A translate request: the text and the language to translate it into, which may be empty.
 */
@Parcelize
data class TranslationInfo(
    val text: String,
    val toLanguage: String
) : Parcelable
