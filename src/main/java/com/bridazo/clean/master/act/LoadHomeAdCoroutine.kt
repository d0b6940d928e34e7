/*
 * Waits one second, then calls finishCleaning on the given ClnoptAct.
 */
package com.bridazo.clean.master.act

import kotlinx.coroutines.delay

suspend fun loadHomeAd(act: ClnoptAct) {
    delay(1000)
    act.finishCleaning()
}
