/*
 * Suspends for 1000 ms, then asks the activity to show its result ads.
 */
package com.bridazo.clean.master.act

import kotlinx.coroutines.delay

suspend fun loadResultAdCoroutine(activity: ClnoptRecomAct) {
    delay(1000L)
    activity.showResultAds()
}
