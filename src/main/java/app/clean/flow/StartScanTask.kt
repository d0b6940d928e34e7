/*
 * Configures and runs a scan of external storage for the clean-scan screen, suspending until the
 * scan finishes. It records the start time and builds the scanner's filter list from four
 * string-array resources plus one decoded pattern. It also wires scanner callbacks to the
 * activity's LiveData for the current path, the running size and completion. The scan runs on the
 * IO dispatcher in GlobalScope, and this task joins it.
 */
package app.clean.flow

import android.os.Environment
import com.bridazo.clean.master.ClnoptApp
import com.bridazo.clean.master.R
import com.bridazo.clean.master.act.ClnoptCleanScAct
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.AdLogger
import scan.FileScanner
import store.ScanQueue
import strings.LookupStrings

internal class StartScanTask(private val activity: ClnoptCleanScAct) {

    suspend operator fun invoke() {
        activity.startTime = System.currentTimeMillis()
        val root = Environment.getExternalStorageDirectory()
        activity.scanner = FileScanner(root)

        activity.scanner?.let { scanner ->
            val files = ArrayList<String>()
            val folders = ArrayList<String>()

            files.addAll(ClnoptApp.getInstance().resources.getStringArray(R.array.common_filter_files).toList())
            folders.addAll(ClnoptApp.getInstance().resources.getStringArray(R.array.common_filter_folders).toList())
            files.addAll(ClnoptApp.getInstance().resources.getStringArray(R.array.aggressive_files).toList())
            folders.addAll(ClnoptApp.getInstance().resources.getStringArray(R.array.aggressive_folders).toList())

            // Clearing first means filters from an earlier invocation do not accumulate on the
            // scanner.
            scanner.filters.clear()
            // Folder entries are added as they are, while file entries go through scanner.pattern
            // first.
            folders.forEach { f ->
                scanner.filters.add("" + f + "")
            }

            files.forEach { filter ->
                scanner.filters.add(scanner.pattern(filter))
            }

            scanner.filters.add(scanner.pattern(LookupStrings.decode("", "")))

            scanner.scanCallback = object : FileScanner.ScanCallback {
                override fun onFileScanned(file: File?) {
                    AdLogger.log(file?.absolutePath.toString())
                    file?.let {
                        // postValue is used because these callbacks arrive on the IO thread, and
                        // LiveData hands the value to observers on the main thread.
                        activity.pathLiveData.postValue(it.absolutePath)
                    }
                }

                override fun onFileSized(file: File?) {
                    file?.let {
                        // The size accumulates over every sized file, so files of 4096 and 1024
                        // bytes give 5120, and each new total is posted.
                        activity.scannedSize += it.length()
                        activity.sizeLiveData.postValue(activity.scannedSize)
                    }
                }

                override fun onScanFinished() {
                    activity.finishedLiveData.postValue(true)
                }
            }
            ScanQueue.files.clear()
            scanner.scanJob = GlobalScope.launch(Dispatchers.IO) {
                scanner.scanFiles()
            }
            // Joining makes invoke suspend until scanFiles returns. Because the job belongs to
            // GlobalScope, cancelling the caller only stops the wait; the scan itself keeps
            // running.
            scanner.scanJob?.join()
        }
    }
}
