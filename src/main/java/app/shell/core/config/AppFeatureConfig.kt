package app.shell.core.config

import android.app.Application

/** The feature flags the shop's config switches on. */
class AppFeatureConfig(val application: Application, val featureFlag: List<String>) {
    companion object {
        @JvmStatic
        var instance: AppFeatureConfig? = null
    }
}
