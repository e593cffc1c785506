package vng.com.sdk.internal.core.helper

/**
 * Work run once a config holder has its value (see updateConfig).
 */
class ConfigUpdateTask(val afterUpdate: suspend () -> Unit)
