package app.shell.cms.raw

import com.google.gson.Gson

/** Reads the raw JSON of CMS modules into their typed attributes and items. */
object CmsModuleRaw {

    @JvmField
    val gson: Gson = Gson()
}
