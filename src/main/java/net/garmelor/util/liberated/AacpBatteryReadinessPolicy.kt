/*
 * Decides from battery snapshots and elapsed time whether to wait, retry the subscription once,
 * report ready or give up. Callers pass each snapshot to observe and poll actionAt.
 */
package net.garmelor.util.liberated

internal class AacpBatteryReadinessPolicy {
    enum class Action { WAIT, RETRY_SUBSCRIPTION, READY, UNAVAILABLE }

    private var subscriptionRetried = false
    var hasUsableBattery = false
        private set

    fun observe(battery: BatterySnapshot) {
        if (listOf(battery.left, battery.right, battery.case)
                .any { it?.isAvailable == true && it.level in 0..100 }
        ) {
            hasUsableBattery = true
        }
    }

    fun actionAt(elapsedMs: Long): Action = when {
        hasUsableBattery -> Action.READY
        elapsedMs >= FAILURE_AFTER_MS -> Action.UNAVAILABLE
        // Only the first poll from 2,500 ms up to just under 8,000 ms returns RETRY_SUBSCRIPTION;
        // later polls in that span return WAIT.
        elapsedMs >= RETRY_AFTER_MS && !subscriptionRetried -> {
            subscriptionRetried = true
            Action.RETRY_SUBSCRIPTION
        }
        else -> Action.WAIT
    }

    companion object {
        const val RETRY_AFTER_MS = 2_500L
        const val FAILURE_AFTER_MS = 8_000L
    }
}
