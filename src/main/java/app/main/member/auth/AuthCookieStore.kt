package app.main.member.auth

import android.content.Context
import android.content.SharedPreferences

/** The logged-in member's details kept with the login (member type, name, gender, barcode). */
class AuthCookieStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("com.login.member", Context.MODE_PRIVATE)
}
