/*
 * Emits a Unit tick after 200 ms, then keeps emitting at random gaps of 200 to 400 ms inclusive
 * until collection is cancelled.
 */
package app.clean.flow

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.random.Random

suspend fun FlowCollector<Unit>.delayFlow() {
    delay(200L)   // 首刷
    emit(Unit)
    while (true) {
        val timeout = (200L..400L).random(Random.Default)
        delay(timeout)
        emit(Unit)
    }
}
