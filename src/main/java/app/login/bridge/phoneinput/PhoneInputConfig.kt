package app.login.bridge.phoneinput

import android.content.Context

/** The phone input's setting: the country it starts with (a country profile id) and its context. */
class PhoneInputConfig(val countryProfileId: Int, val context: Context)
