package vng.com.sdk.internal.core.data.remote.executors

import vng.com.sdk.internal.core.data.models.VgsdkResumeTokenStore

/**
 * The store defaults to null and is handed to ResumeTokenExecutor as given.
 */
class ResumeTokenExecutorImpl(
    vgsdkResumeTokenStore: VgsdkResumeTokenStore? = null
) : ResumeTokenExecutor(vgsdkResumeTokenStore)
