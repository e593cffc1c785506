package vng.com.sdk.internal.core.domain.requests

import com.google.gson.GsonBuilder

/**
 * What a use case is called with; the use case builds its request of type R from it.
 */
internal abstract class UseCaseParam<R> {

    /**
     * This param as indented JSON, for the logs.
     */
    fun toJsonPretty(): String = GsonBuilder().setPrettyPrinting().create().toJson(this)
}
