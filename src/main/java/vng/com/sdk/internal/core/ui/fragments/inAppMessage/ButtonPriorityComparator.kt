/*
 * Orders in-app message buttons so those whose style is "primary" sort after all others, because
 * compareValues ranks false before true.
 */
package vng.com.sdk.internal.core.ui.fragments.inAppMessage

import vng.com.sdk.internal.core.data.models.InappMessageAction

internal class ButtonPriorityComparator : Comparator<InappMessageAction> {
    override fun compare(a: InappMessageAction, b: InappMessageAction): Int {
        val aPri = a.style == "primary"
        val bPri = b.style == "primary"
        return compareValues(aPri, bPri)
    }
}
