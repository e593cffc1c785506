/*
 * Hands an optional ResumeTokenStore to ResumeTokenExecutor and adds no behavior.
 */
package vng.com.sdk.internal.core.data.remote.executors

import vng.com.sdk.internal.core.data.models.ResumeTokenStore

class ResumeTokenExecutorImpl(
    vgsdkResumeTokenStore: ResumeTokenStore? = null
) : ResumeTokenExecutor(vgsdkResumeTokenStore)
