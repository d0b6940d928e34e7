package scan

import java.io.File
import kotlinx.coroutines.Job
import store.ScanQueue

/**
 * Walks [root]: reports each file, and sizes and queues (ScanQueue) each file whose name, or the name of a folder
 * it lies in below [root], matches one of [filters] (regular expressions, matched whole and ignoring case).
 */
class FileScanner(private val root: File) {
    val filters = ArrayList<String>()
    var scanCallback: ScanCallback? = null
    var scanJob: Job? = null

    interface ScanCallback {
        fun onFileScanned(file: File?)

        fun onFileSized(file: File?)

        fun onScanFinished()
    }

    /** The regular expression of a file-name pattern in which `*` stands for any characters and `?` for one. */
    fun pattern(glob: String): String =
        glob.split("*").joinToString(".*") { part -> part.split("?").joinToString(".") { Regex.escape(it) } }

    fun scanFiles() {
        val regexes = filters.map { Regex(it, RegexOption.IGNORE_CASE) }
        root.walkTopDown().filter { it.isFile }.forEach { file ->
            scanCallback?.onFileScanned(file)
            val names = generateSequence(file) { it.parentFile }.takeWhile { it != root }.map { it.name }
            if (names.any { name -> regexes.any { it.matches(name) } }) {
                ScanQueue.files.add(file)
                scanCallback?.onFileSized(file)
            }
        }
        scanCallback?.onScanFinished()
    }
}
