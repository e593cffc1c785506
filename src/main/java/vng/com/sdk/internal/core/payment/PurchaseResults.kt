package vng.com.sdk.internal.core.payment

import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Task

/**
 * The tasks of several purchases handled together, one per purchase; a listener is told of each
 * task that ends, with the task when it fails.
 */
internal class PurchaseResults(size: Int) {

    private val tasks = ArrayList<Task<Purchase>>(size)

    fun add(task: Task<Purchase>) {
        tasks.add(task)
    }

    fun onSuccess(listener: (Purchase) -> Unit): PurchaseResults {
        tasks.forEach { task -> task.addOnSuccessListener { listener(it) } }
        return this
    }

    fun onFailure(listener: (Task<Purchase>, Exception) -> Unit): PurchaseResults {
        tasks.forEach { task -> task.addOnFailureListener { listener(task, it) } }
        return this
    }
}
