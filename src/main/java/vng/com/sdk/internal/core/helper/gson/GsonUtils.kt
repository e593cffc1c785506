package vng.com.sdk.internal.core.helper.gson

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * The SDK's one Gson, shared by the JSON helpers below and the network layer's converter.
 */
object GsonUtils {

    private val instance = Gson()

    fun gson(): Gson = instance

    fun toJson(value: Any?): String = instance.toJson(value)

    /**
     * Null for null or empty text and for text that does not parse as [type].
     */
    fun <T> fromJson(json: String?, type: Class<T>): T? = try {
        instance.fromJson(json, type)
    } catch (e: JsonParseException) {
        null
    }

    /**
     * For generic types, given as a TypeToken's type. Null as for the Class form.
     */
    fun <T> fromJson(json: String?, type: Type): T? = try {
        instance.fromJson<T>(json, type)
    } catch (e: JsonParseException) {
        null
    }
}
