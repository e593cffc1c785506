/*
 * Wraps the user object from the "data" field and flattens it into UserInfo. It takes
 * lastupdateSession from the base response's time and treats a missing extInfo enabled flag or
 * secureAcnStatus as true. loginDirective reads the protection fields separately. Parcelling
 * writes and reads only userData, so base fields such as time and rc are not carried across.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.security.GeneralSecurityException
import vng.com.sdk.core.data.models.UserInfo

data class UserInfoResponse(
    @SerializedName("data")
    val userData: UserDataResponse? = null
) : BaseResponse<UserInfo>(), Parcelable {
    @Throws(GeneralSecurityException::class)
    override fun getData(): UserInfo = UserInfo(
            lastupdateSession = time.toDouble(),
            userId = userData?.userID,
            socialID = userData?.socialID,
            sessionId = userData?.sessionID,
            sdkCountry = userData?.sdkCountry,
            oauthen = userData?.oauthCode,
            accountName = userData?.accountName,
            isRegistered = userData?.extInfo?.enabled ?: true,
            registerExtInfoList = userData?.extInfo?.registerInfos,
            secureAcnStatus = userData?.secureAcnStatus ?: true
        )

    /**
     * Returns null when forceProtect is false and there is no redirectUri.
     */
    fun loginDirective(): LoginDirective? {
        // A missing flag counts as false.
        val forceProtect = userData?.forceProtect ?: false
        val redirectUri = userData?.redirectUri
        val resumeToken = userData?.resumeToken

        // Example: forceProtect false with redirectUri "" returns null, while forceProtect true
        // with no redirectUri still returns a directive with a null URI.
        if (!forceProtect && redirectUri.isNullOrEmpty()) return null

        return LoginDirective(forceProtect, redirectUri, resumeToken)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(userData, flags)
    }

    override fun describeContents() = 0

    override fun toString(): String {
        return "UserInfoResponse(data=$userData)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoResponse> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<UserInfoResponse> {
        override fun createFromParcel(parcel: Parcel): UserInfoResponse {
            // Reads back the single parcelable that writeToParcel wrote, so both sides must change
            // together.
            return UserInfoResponse(parcel.readParcelable(UserInfoResponse::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<UserInfoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
