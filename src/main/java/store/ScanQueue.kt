package store

import java.io.File

/** The junk files the last scan found, waiting to be cleaned. */
object ScanQueue {
    val files = ArrayList<File>()
}
