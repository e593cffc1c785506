package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which AIHelp entrance to open and the welcome message shown there. Built with Builder.
 */
@Parcelize
class AIHelpApiConfig private constructor(val entranceId: String, val welcomeMessage: String) : Parcelable {

    class Builder {
        private var entranceId = ""
        private var welcomeMessage = ""

        fun setEntranceId(entranceId: String) = apply { this.entranceId = entranceId }
        fun setWelcomeMessage(welcomeMessage: String) = apply { this.welcomeMessage = welcomeMessage }

        fun build() = AIHelpApiConfig(entranceId, welcomeMessage)
    }
}
