package common

/** When the phone was last cleaned. */
object CleanState {
    var cleanedAt = 0L

    fun markCleaned() {
        cleanedAt = System.currentTimeMillis()
    }
}
