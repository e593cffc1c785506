/*
 * Hands its use cases to BaseViewModel2 and keeps them in an overridable property; only this
 * module can subclass it.
 */
package vng.com.sdk.internal.core.ui.base

import vng.com.sdk.internal.core.domain.usecases.UseCase

abstract class BaseViewModel internal constructor(vararg useCases: UseCase<*, *, *, *>) : BaseViewModel2(*useCases) {

    override var useCases: Array<out UseCase<*, *, *, *>> = useCases
}
