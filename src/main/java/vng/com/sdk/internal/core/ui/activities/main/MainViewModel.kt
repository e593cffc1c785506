package vng.com.sdk.internal.core.ui.activities.main

import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * MainActivity's view model: the host keeps no state of its own; its screens hold theirs.
 */
class MainViewModel : BaseViewModel()
