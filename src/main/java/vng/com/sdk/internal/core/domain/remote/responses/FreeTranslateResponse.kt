/*
 * Extracts one translated string from a raw translation payload using paths supplied by the
 * caller. getData parses the text as a JSON object, then as a JSON array, and otherwise keeps the
 * raw string, then hands the result to extractResult. objectPath walks down to a node, and
 * resultPath picks the value from that node: as a key for an object, or as an index into each
 * inner array.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import vng.com.sdk.internal.core.helper.extensions.isNotNullOrEmpty

data class FreeTranslateResponse(
        private val data: String?,
        private val objectPath: String,
        private val resultPath: String
) : BaseResponse<String>() {

    /**
     * Returns the input string unchanged when it is neither a JSON object nor a JSON array.
     */
    private fun parseJson(data: String): Any {
        var result: Any = data
        try {
            return JSONObject(data)
        } catch (ex1: JSONException) {
            try {
                return JSONArray(data)
            } catch (ex2: JSONException) {
            }
        }
        return result
    }


    override fun getData(): String {
        return when (data) {
            null -> ""
            else -> extractResult(parseJson(data), objectPath, resultPath)
        }
    }

    override fun hasData(): Boolean {
        return data.isNotNullOrEmpty()
    }

    /**
     * Example: data [[["Hola","x"],["mundo","y"]]] with objectPath "0" and resultPath "0" walks to
     * the outer first element, then joins index 0 of each inner array into "Holamundo".
     */
    private fun extractResult(json: Any?, objectPath: String, resultPath: String): String {
        if (objectPath.isEmpty()) {
            return json.toString()
        }
        val paths = objectPath.split(".")

        // Walk the dot-separated path: array segments are indices, object segments are keys
        var result: Any? = json
        for (p in paths) {
            result = when {
                result == null -> null
                result is JSONArray -> {
                    // A non-numeric segment on an array turns the result into its JSON text, and
                    // every later segment keeps that text.
                    val index = p.toIntOrNull() ?: -1
                    if (index > -1) {
                        result.opt(index)
                    } else result.toString()
                }
                result is JSONObject -> {
                    result.opt(p)
                }
                else -> result.toString()
            }
        }

        return when (result) {
            is JSONArray -> {
                var ret = ""
                for (i in 0 until result.length()) {
                    val sub = result.optJSONArray(i)
                    if (sub != null) {
                        val index = resultPath.toIntOrNull() ?: -1
                        if (index > -1) {
                            ret += sub.optString(index)
                        }
                    }
                }
                ret
            }
            is JSONObject -> result.optString(resultPath)
            else -> result.toString()
        }
    }
}
