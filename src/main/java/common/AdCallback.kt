package common

import ads.AdEventDispatcher
import ads.AdManager
import androidx.appcompat.app.AppCompatActivity

/** Runs [finish] when the ad ends, shown or not. */
class AdCallback(adManager: AdManager, activity: AppCompatActivity, finish: () -> Unit) :
    AdEventDispatcher({ finish() })
