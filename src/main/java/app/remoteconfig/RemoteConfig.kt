/*
 * Loads Firebase Remote Config values into fields of one shared singleton and answers whether the
 * device region passes a numeric check mode. loadConfigs reads each key, parses JSON values into
 * beans with Gson and number values with toIntOrNull, and falls back to fixed defaults. It also
 * pushes the ad settings into AdManager and the notification settings into NotyFilter. The mode
 * checks read checkMode and fallbackCheckMode, so they reflect remote values only after
 * loadConfigs has run; until then both defaults of 3 apply.
 */
package app.remoteconfig

import ads.AdManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.bridazo.clean.master.entity.ClnoptAdAllBean
import com.bridazo.clean.master.entity.ClnoptAdltvOneDayCon
import com.bridazo.clean.master.entity.ClnoptNotyBean
import com.bridazo.clean.master.entity.OpenControlBean
import com.google.gson.Gson
import logging.AdLogger
import noty.NotyFilter
import region.RegionInfo
import strings.LookupStrings

object RemoteConfig {

    @JvmField var notyConfig: ClnoptNotyBean? = null

    /**
     * Each entry is compared case-insensitively with RegionInfo.getRegion() by matchesSecondary,
     * so letter case in either value does not matter.
     */
    @JvmField val secondaryList: List<String> = listOf(
        LookupStrings.get("", ""),
        LookupStrings.get("", "")
    )
    /**
     * Checked the same way by matchesPrimary, which returns true as soon as any entry matches.
     */
    @JvmField val primaryList: List<String> = listOf(
        LookupStrings.get("", ""),
        LookupStrings.get("", ""),
        LookupStrings.get("", ""),
        LookupStrings.get("", ""),
        LookupStrings.get("", ""),
        LookupStrings.get("", "")
    )

    @JvmField var openControl: OpenControlBean? = null
    /**
     * Starts at 3, so matchesMode needs a primary-list region until loadConfigs replaces the
     * value.
     */
    @JvmField var checkMode: Int = 3
    @JvmField var fallbackCheckMode: Int = 3
    @JvmField var minCount: Int = 1
    @JvmField var limitValue: Int = 40
    @JvmField var adOneDayConfig: ClnoptAdltvOneDayCon? = null


    /**
     * The instance is built only on the first getRemoteConfig call, and RemoteConfigInit applies
     * its settings just that once.
     */
    @JvmField val remoteConfigLazy: Lazy<FirebaseRemoteConfig> = lazy(RemoteConfigInit)

    fun getRemoteConfig(): FirebaseRemoteConfig {
        return remoteConfigLazy.value
    }

    fun loadConfigs() {
        var adJson = getRemoteConfig().getString(LookupStrings.get("", ""))
        LookupStrings.get("", "")
        // a blank remote value falls back to the bundled default
        if (adJson.isBlank()) {
            adJson = LookupStrings.get("", "")
        }
        AdLogger.debug("$adJson")
        // toBeanSafe returns null for malformed JSON, so AdManager.adAllBean can end up null even
        // after the blank fallback.
        AdManager.adAllBean = adJson.toBeanSafe(ClnoptAdAllBean::class.java)

        // Each key sits in its own try block, so an error on one key leaves the fields read before
        // it and still lets the later keys load.
        try {
            val jsonString = getRemoteConfig().getString(LookupStrings.get("", ""))
            LookupStrings.get("", "")
            if (!jsonString.isBlank()) {
                AdLogger.info("$jsonString")
                notyConfig = jsonString.toBeanSafe(ClnoptNotyBean::class.java)
                notyConfig?.clo_up
                // A missing bean or missing field gives 1 for both filter values; for example, a
                // null co_fixed sets mode to 1.
                NotyFilter.mode = notyConfig?.co_fixed ?: 1
                NotyFilter.coRef = notyConfig?.co_ref ?: 1
            }
        } catch (e: Throwable) {}

        try {
            val jsonString = getRemoteConfig().getString(LookupStrings.get("", ""))
            LookupStrings.get("", "")
            val intValue = jsonString.toIntOrNull()
            // A non-numeric or blank value such as "abc" gives null and resets the mode to 3
            // rather than keeping the previous value, while "2" sets it to 2.
            checkMode = intValue ?: 3
            AdLogger.info("$checkMode")
        } catch (e: Throwable) {}

        try {
            val jsonString = getRemoteConfig().getString(LookupStrings.get("", ""))
            LookupStrings.get("", "")
            val intValue = jsonString.toIntOrNull()
            fallbackCheckMode = intValue ?: 3
            AdLogger.info("$fallbackCheckMode")
        } catch (e: Throwable) {}

        try {
            val jsonString = getRemoteConfig().getString(LookupStrings.get("", ""))
            LookupStrings.get("", "")
            val intValue = jsonString.toIntOrNull()
            minCount = intValue ?: 1
            AdLogger.info("$minCount")
        } catch (e: Throwable) {}

        try {
            val jsonString = getRemoteConfig().getString(LookupStrings.get("", ""))
            LookupStrings.get("", "")
            val intValue = jsonString.toIntOrNull()
            limitValue = intValue ?: 40
            AdLogger.info("$limitValue")
        } catch (e: Throwable) {}

        try {
            val jsonString = getRemoteConfig().getString(LookupStrings.get("", ""))
            LookupStrings.get("", "")
            // an empty value keeps the previous setting
            if (jsonString.isNotEmpty()) {
                AdLogger.info("$jsonString")
                openControl = jsonString.toBeanSafe(OpenControlBean::class.java)
            }
        } catch (e: Throwable) {}

        try {
            val jsonString = getRemoteConfig().getString(LookupStrings.get("", ""))
            LookupStrings.get("", "")
            if (jsonString.isNotEmpty()) {
                AdLogger.info("$jsonString")
                adOneDayConfig = jsonString.toBeanSafe(ClnoptAdltvOneDayCon::class.java)
            }
        } catch (e: Throwable) {}
    }

    fun matchesPrimary(): Boolean {
        val region = RegionInfo.getRegion()
        return primaryList.any { region.equals(it, ignoreCase = true) }
    }

    // 0: always, 2: secondary regions only, 3: primary regions only, otherwise never
    fun matchesMode(): Boolean = when (checkMode) {
        0 -> true
        3 -> matchesPrimary()
        2 -> matchesSecondary()
        else -> false
    }

    /**
     * Uses the same mapping as matchesMode but reads fallbackCheckMode; for example, a value of 1
     * falls to else and returns false.
     */
    fun matchesFallbackMode(): Boolean = when (fallbackCheckMode) {
        0 -> true
        3 -> matchesPrimary()
        2 -> matchesSecondary()
        else -> false
    }

    fun matchesSecondary(): Boolean {
        val region = RegionInfo.getRegion()
        return secondaryList.any { region.equals(it, ignoreCase = true) }
    }
}

/**
 * Returns null instead of throwing, both for empty input and for any Exception raised by Gson
 * while parsing.
 */
private inline fun <T> String.toBeanSafe(`class`: Class<T>): T? {
    if (this.isEmpty()) {
        return null
    }
    return try {
        Gson().fromJson(this, `class`)
    } catch (e: Exception) {
        null
    }
}

/**
 * Serves as the initializer of remoteConfigLazy; the task from setConfigSettingsAsync is not
 * awaited, so the instance is returned while the settings may still be applying.
 */
private object RemoteConfigInit : () -> FirebaseRemoteConfig {
    override fun invoke(): FirebaseRemoteConfig {
        val instance = FirebaseRemoteConfig.getInstance()
        val builder = FirebaseRemoteConfigSettings.Builder()
        ConfigBlock(builder)
        val settings = builder.build()
        instance.setConfigSettingsAsync(settings)
        return instance
    }
}
