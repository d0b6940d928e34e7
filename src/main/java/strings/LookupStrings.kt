package strings

/**
 * The app's hidden strings. Each member returns its first argument as it stands: nothing is decoded here,
 * so every hidden string of this build is "".
 */
object LookupStrings {
    fun lookup(value: String, key: String): String = value

    fun get(value: String, key: String): String = value

    fun decode(value: String, key: String): String = value
}
