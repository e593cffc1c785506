package vng.com.sdk.internal.core.di.modules

import dagger.Module

/**
 * The modules every activity component uses. They bind nothing of their own, so the builder only
 * checks that it is given them.
 */
@Module
object BaseModules
