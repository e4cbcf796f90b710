/*
 * Member-zone entry page that titles the action bar by which member-location flags are on, points
 * its login button at the member zone route, and then navigates to that route at once. On each
 * resume it finishes the hosting activity if the user is logged in, and otherwise reports the
 * screen to tracking.
 */
package com.torlanix.module.login.fragments

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.memberzone.v2.MemberZoneFragmentV2
import com.torlanix.module.login.ui.LoginAppButton
import app.base.common.tracking.LoginTracking
import app.shell.ActivityHelper
import app.shell.core.config.AppConfig
import app.shell.core.config.member.MemberLocation
import app.button.login.LoginRegisterButton
import app.shell.util.CollectionUtils
import app.shell.R

class LoginSimpleFragment : ActionBarFragment() {
    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onActivityCreated, so it
     * is set before use here.
     */
    lateinit var btnLogin: LoginAppButton
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mContext = context
        PreferenceManager.getDefaultSharedPreferences(mContext)
        // Either flag picks memberzone_actionbar_title; with neither enabled,
        // actionbar_title_memberzone is used.
        if (AppConfig.AppEnvironment.isMemberLocationEnabled(MemberLocation.LocationMember) || AppConfig.AppEnvironment.isMemberLocationEnabled(MemberLocation.MemberModule)) {
            setActionBarTitle(getString(R.string.memberzone_actionbar_title))
        } else {
            setActionBarTitle(getString(R.string.actionbar_title_memberzone))
        }
        ActivityHelper.instance.update(activity)
        btnLogin.setLoginAppMode(LoginRegisterButton(context))
        // Tapping builds the same MemberZoneFragmentV2 route with an empty Bundle as the automatic
        // redirect below, so it repeats that navigation.
        btnLogin.setOnClickListener { _: View? ->
            CollectionUtils.buildRoute(MemberZoneFragmentV2::class.java.name, Bundle()).navigate(
                requireContext()
            )
        }

        // 直接 redirect 到 MemberZone
        CollectionUtils.buildRoute(MemberZoneFragmentV2::class.java.name, Bundle()).navigate(
            requireContext()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.login_simple, container, false)
        btnLogin = view.findViewById(R.id.btn_login)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back here after logging in closes the activity
        // instead of tracking the screen.
        if (LoginTracking.isLoggedIn()) {
            activity?.finish()
        } else {
            LoginTracking.trackScreen(getString(R.string.fa_vip_member), null, null, false)
        }
    }
}
