/*
 * Turns an incoming intent into extras for WelcomePageActivity: whether the scheme equals the
 * ref_scheme resource, whether the host passes any of six payment host matchers, and the full data
 * URI. It then starts that activity and finishes itself.
 */
package com.torlanix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.shell.FifthPayHostMatcher
import app.shell.FirstPayHostMatcher
import app.shell.FourthPayHostMatcher
import app.shell.SecondPayHostMatcher
import app.shell.SixthPayHostMatcher
import app.shell.ThirdPayHostMatcher

class DeepLinkActivity : Activity() {
    /**
     * Returns false when the intent has no data URI or the URI has no host, so matchers only ever
     * see a non-null host.
     */
    fun matchHost(matcher: (String) -> Boolean): Boolean {
        val host = intent.data?.host
        if (host != null) {
            return matcher.invoke(host)
        }
        return false
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val welcomePageExtras = Bundle()
        val intent = intent
        welcomePageExtras.putBoolean(
            "com.torlanix.welcomepageactivity.from.ref",
            intent.scheme == getString(R.string.ref_scheme)
        )
        // The || chain stops at the first matcher returning true, so later matchers are not
        // invoked.
        welcomePageExtras.putBoolean(
            "com.torlanix.welcomepageactivity.from.thirdpartypay",
            matchHost(FirstPayHostMatcher) ||
                matchHost(SecondPayHostMatcher) ||
                matchHost(ThirdPayHostMatcher) ||
                matchHost(FourthPayHostMatcher) ||
                matchHost(FifthPayHostMatcher) ||
                matchHost(SixthPayHostMatcher)
        )
        // Stores null when the intent carries no data URI.
        welcomePageExtras.putString("com.torlanix.welcomepageactivity.url", this.intent.data?.toString())
        val nextIntent = Intent(this, WelcomePageActivity::class.java)
        nextIntent.putExtras(welcomePageExtras)
        startActivity(nextIntent)
        // Finishing right after startActivity keeps this activity off the back stack.
        finish()
    }
}
