/*
 * Connects Unity calls to the PASS SDK's Facebook and Instagram social features and reports each
 * outcome back asynchronously. Every public method takes a caller-supplied identifier, starts one
 * PASS request with an anonymous SocialListener, and on completion wraps the result in a
 * CallbackPayload carrying that identifier. Success goes out through sendMessageOk; failure and
 * cancellation both go through sendMessageError with a PassError serialized by the shared gson
 * instance. A cancellation always carries the fixed message "User canceled". Image-based calls
 * first decode a Base64 string into a Bitmap, and the Instagram calls also write it to the cache
 * through saveImageFile to get a content URI.
 */
package com.quadeno.passsdk_unity_wrapper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.util.Log
import androidx.core.content.FileProvider
import com.facebook.share.Sharer
import com.unity3d.player.UnityPlayer
import com.quadeno.passsdk_unity_wrapper.CallbackPayload.Companion.gson
import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.PassSocialProfile
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.enums.SocialFriendType
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.SocialListener

/**
 * Keeps no instance state, so the identifier is the only link between a request and the callback
 * that answers it.
 */
class PassSDKSocialWrapper {
    companion object {
        const val TAG: String = "PassSDKSocialWrapper"

        // Writes the bitmap as a JPEG into the cache and returns a content URI for sharing.
        private fun saveImageFile(image: Bitmap): Uri {
            // The current time in milliseconds names the file, so each share adds a new file
            // instead of overwriting a fixed one.
            val imageName = Date().time.toString()
            val shareCacheFolder = File(UnityPlayer.currentActivity.cacheDir, "/shareImage")
            // The subfolder is created on first use; mkdir makes only the last level, which is
            // enough because cacheDir itself already exists.
            if (!shareCacheFolder.exists()) shareCacheFolder.mkdir()
            val imageFile = File(shareCacheFolder, "$imageName.jpg")
            try {
                val outputStream = FileOutputStream(imageFile)
                // Quality 100 is the highest JPEG setting, keeping fidelity at the cost of file
                // size.
                image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
            } catch (e: Throwable) {
                // A write failure is only printed, and the method still goes on to build a URI for
                // the file.
                e.printStackTrace()
            }
            // The package name is passed as the authority, so a FileProvider must be registered
            // under exactly that authority for getUriForFile to resolve the cache path.
            return FileProvider.getUriForFile(
                UnityPlayer.currentActivity,
                UnityPlayer.currentActivity.packageName,
                imageFile
            )
        }
    }

    fun facebookGetProfile(identifier: String) {
        Log.d(TAG, "facebookGetProfile")
        // Requests the Facebook profile through PASS and converts the returned SocialUserInfo into
        // a PassSocialProfile before serializing it.
        PASS.getProfileSocial(SocialType.FACEBOOK, object : SocialListener<SocialUserInfo> {
            override fun onCancel() {
                val payload = PassError("User canceled", null)
                CallbackPayload(identifier, gson.toJson(payload)).sendMessageError()
            }

            override fun onSuccess(result: SocialUserInfo) {
                val payload = PassSocialProfile(result)
                CallbackPayload(identifier, gson.toJson(payload)).sendMessageOk()

            }

            override fun onFail(message: String?) {
                val payload = PassError(message, null)
                CallbackPayload(identifier, gson.toJson(payload)).sendMessageError()
            }

        })
    }

    fun facebookGetFriends(
        offset: Int,
        count: Int,
        identifier: String,
    ) {
        // offset and count are passed unchanged into GetFriendsSocialType.Facebook, with no checks
        // on their values here.
        Log.d(TAG, "facebookGetFriends $offset - $count")
        PASS.getFriendsSocial(GetFriendsSocialType.Facebook(offset, count),
            object : SocialListener<List<SocialUserInfo>> {
                override fun onSuccess(result: List<SocialUserInfo>) {
                    // Each SocialUserInfo is mapped one to one, so the order of the returned
                    // friends is kept.
                    val profiles = result.map { PassSocialProfile(it) }
                    // Wrapping the list in a map makes the JSON an object with a single "list"
                    // field, for example {"list":[...]}; an empty result gives {"list":[]}.
                    CallbackPayload(
                        identifier,
                        gson.toJson(mapOf("list" to profiles))
                    ).sendMessageOk()
                }

                override fun onFail(message: String?) {
                    CallbackPayload(
                        identifier,
                        gson.toJson(PassError(message, null))
                    ).sendMessageError()
                }

                override fun onCancel() {
                    CallbackPayload(
                        identifier,
                        gson.toJson(PassError("User canceled", null))
                    ).sendMessageError()
                }
            })
    }

    fun facebookInviteFriends(
        message: String,
        type: Int,
        identifier: String,
    ) {
        Log.d(TAG, "facebookInviteFriends $message - $type")
        PASS.inviteFriends(
            InviteFriendsSocialType.Facebook(
                message,
                if (type == 1) SocialFriendType.APP_USERS else SocialFriendType.APP_NON_USERS
            ), object : SocialListener<List<String>> {
                override fun onSuccess(result: List<String>) {
                    // The list of strings from PASS is serialized directly as a JSON array, with
                    // no wrapping object, unlike the friends list.
                    CallbackPayload(
                        identifier,
                        gson.toJson(result)
                    ).sendMessageOk()
                }

                override fun onFail(message: String?) {
                    CallbackPayload(
                        identifier,
                        gson.toJson(PassError(message, null))
                    ).sendMessageError()
                }

                override fun onCancel() {
                    CallbackPayload(
                        identifier,
                        gson.toJson(PassError("User canceled", null))
                    ).sendMessageError()
                }
            })
    }

    fun facebookSharePhoto(image: String, identifier: String) {
        Log.d(TAG, "facebookSharePhoto $image")
        // DEFAULT decoding expects the standard Base64 alphabet and tolerates line breaks in the
        // input string.
        val imageBytes: ByteArray = Base64.decode(image, Base64.DEFAULT)
        val bitmap =
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

        val shareType = ShareType.FacebookPhoto("", bitmap)
        PASS.shareToSocial(
            shareType,
            object : SocialListener<Any> {
                // The listener is typed Any, so the result is reduced to its toString text, and
                // gson turns that text into a quoted JSON string.
                override fun onSuccess(result: Any) {
                    CallbackPayload(
                        identifier,
                        gson.toJson(result.toString())
                    ).sendMessageOk()
                }

                override fun onFail(message: String?) {
                    CallbackPayload(
                        identifier, gson.toJson(PassError(message, null))
                    ).sendMessageError()
                }

                override fun onCancel() {
                    CallbackPayload(
                        identifier, gson.toJson(PassError("User canceled", null))
                    ).sendMessageError()
                }
            }
        )
    }

    fun facebookShareLink(
        url: String,
        title: String,
        imageUrl: String,
        des: String,
        identifier: String,
    ) {
        Log.d(TAG, "facebookShareLink $url - $title - $imageUrl - $des")
        // ShareType.FacebookLink takes title, description, url and image URL in that order, which
        // differs from this method's parameter order.
        val shareType = ShareType.FacebookLink(title, des, url, imageUrl)
        PASS.shareToSocial(
            shareType, object : SocialListener<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                    // Sharer.Result is reported as its toString text encoded as a JSON string, the
                    // same as the photo share.
                    CallbackPayload(identifier, gson.toJson(result.toString())).sendMessageOk()
                }

                override fun onFail(error: String?) {
                    CallbackPayload(identifier, gson.toJson(PassError(error, null))).sendMessageError()
                }

                override fun onCancel() {
                    CallbackPayload(identifier, gson.toJson(PassError("User canceled", null))).sendMessageError()
                }
            }
        )
    }

    fun facebookShareFeed(
        url: String,
        title: String,
        imageUrl: String,
        des: String,
        identifier: String,
    ) {
        Log.d(TAG, "facebookShareFeed $url - $title - $imageUrl - $des")
        // Builds the same kind of request as facebookShareLink with the same argument order, but
        // as a FacebookFeed share.
        val shareType = ShareType.FacebookFeed(title, des, url, imageUrl)
        PASS.shareToSocial(
            shareType,
            object : SocialListener<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                    CallbackPayload(
                        identifier, gson.toJson(result.toString())
                    ).sendMessageOk()
                }

                override fun onFail(error: String?) {
                    CallbackPayload(
                        identifier, gson.toJson(PassError(error, null))
                    ).sendMessageError()
                }

                override fun onCancel() {
                    CallbackPayload(
                        identifier, gson.toJson(PassError("User canceled", null))
                    ).sendMessageError()
                }
            }
        )
    }

    fun instagramShareToStories(
        image: String, identifier: String) {
        Log.d(TAG, "instagramShareToStories")
        val imageBytes: ByteArray = Base64.decode(image, Base64.DEFAULT)
        val bitmap =
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        // The image has to be on disk before sharing because the Instagram share type takes a
        // content URI, not a Bitmap.
        val imageUri: Uri = saveImageFile(bitmap!!)
        PASS.shareToSocial(
            ShareType.InstagramPhotoStory(imageUri),
            object : SocialListener<String> {
                override fun onSuccess(result: String) {
                    // The literal text "success" is sent without passing through gson, so unlike
                    // the Facebook shares the result string from PASS never reaches the caller.
                    CallbackPayload(identifier, "success").sendMessageOk()
                }

                override fun onFail(message: String?) {
                    CallbackPayload(identifier, gson.toJson(PassError(message, null))).sendMessageError()
                }

                override fun onCancel() {
                    CallbackPayload(identifier, gson.toJson(PassError("User canceled", null))).sendMessageError()
                }
            }
        )
    }

    fun instagramShareToFeed(image: String, identifier: String) {
        Log.d(TAG, "instagramShareToFeed")
        val imageBytes: ByteArray = Base64.decode(image, Base64.DEFAULT)
        val bitmap =
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        // Follows the same decode, save and share steps as instagramShareToStories, but targets
        // InstagramPhotoFeed.
        val imageUri = saveImageFile(bitmap!!)
        PASS.shareToSocial(
            ShareType.InstagramPhotoFeed(imageUri),
            object : SocialListener<String> {
                override fun onSuccess(result: String) {
                    // As with stories, success reports the fixed text "success" and leaves the
                    // result from PASS unused.
                    CallbackPayload(identifier, "success").sendMessageOk()
                }

                override fun onFail(message: String?) {
                    CallbackPayload(identifier, gson.toJson(PassError(message, null))).sendMessageError()
                }

                override fun onCancel() {
                    CallbackPayload(identifier, gson.toJson(PassError("User canceled", null))).sendMessageError()
                }
            }
        )
    }

}
