package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.internal.core.domain.repositories.Repository

/**
 * Base of the repositories, which run requests through the executors.
 */
internal abstract class BaseRepository : Repository
