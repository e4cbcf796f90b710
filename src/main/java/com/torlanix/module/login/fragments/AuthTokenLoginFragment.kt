/*
 * Shows a waiting screen that tries to sign the user in with an auth token from the fragment
 * arguments, and switches to the web login fragment when the token is blank. Each onStart builds
 * member parameters, starts the view model login and launches a main-thread coroutine that
 * animates dots after the waiting message. onStop cancels that animation and clears the shared
 * disposable container, and onDestroyView cancels whatever children the scope still has. The view
 * model is built lazily from the repository, context and disposable helper, so it first exists
 * when onStart uses it.
 */
package com.torlanix.module.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.module.login.helpers.LoginEventBusHelper
import app.shell.core.config.member.LoginMemberParams
import app.shell.core.rx.CompositeDisposableHelper
import app.shell.core.nav.fragment.FragmentLauncher
import app.login.thirdparty.ThirdPartyLoginRepo
import com.torlanix.module.login.manager.ToolbarCache
import app.shell.module.login.viewmodel.AuthTokenLoginViewModel
import app.shell.module.login.viewmodel.AuthTokenLoginViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.shell.module.login.R

class AuthTokenLoginFragment : ActionBarFragment() {
    /**
     * A missing argument falls back to an empty string, which onStart treats as blank and sends
     * straight to web login.
     */
    private val authToken: String by lazy {
        arguments?.getString("com.torlanix.module.login.fragments.IndependentThirdPartyLoginWebFragment.authToken") ?: ""
    }

    private val waitingTextView: TextView?
        get() = view?.findViewById(R.id.independent_login_view_auth_waiting_textview)
    private var scopeJob: Job? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope; the lifecycle methods
     * below cancel only its children or the current job, never the scope itself.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val repository: ThirdPartyLoginRepo by lazy {
        ThirdPartyLoginRepo()
    }

    private val viewModel: AuthTokenLoginViewModel by createViewModelLazy(
        AuthTokenLoginViewModel::class,
        { viewModelStore },
        {
            AuthTokenLoginViewModelFactory(
                repository,
                context,
                compositeDisposableHelper
            )
        }
    )

    /**
     * Declared after viewModel but set when the fragment is constructed; the factory lambda reads
     * it only on first viewModel access, so it is already there.
     */
    private val compositeDisposableHelper = CompositeDisposableHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        LoginEventBusHelper(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        ToolbarCache.getInstance().toolbarControl?.prepareMenu()
        ToolbarCache.getInstance().toolbarControl?.refreshMenu()
        setActionBarTitle(getString(R.string.login_sso_waiting_title))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.independent_login_view, container, false)
    }

    override fun onDestroyView() {
        coroutineScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // 將資料美化成餵給 API 的格式
        val memberParams = LoginMemberParams(requireContext()).build()

        // onStart runs every time the fragment becomes started again, so the login attempt and the
        // animation restart each time.
        if (authToken.isNotBlank()) {
            // 執行登入流程
            viewModel.loginWithAuthToken(authToken, memberParams) {
                 // The lambda handed to the view model routes to the same web login page as the
                 // blank-token branch.
                 replaceWithWebLogin()
            }
        } else {
            // hash 沒取到或為空的時候，帶客戶到 web 登入
            replaceWithWebLogin()
        }

        // loading 動畫
        scopeJob = coroutineScope.launch {
            setLoadingText()
        }
    }

    override fun onStop() {
        super.onStop()
        scopeJob?.cancel()
        compositeDisposableHelper.compositeDisposable.clear()
    }

    private suspend fun setLoadingText() {
        val waitingMsg = getString(R.string.login_sso_waiting_message)
        var dotCount = 0
        // 每 500ms 在等待訊息後循環加上 0~3 個點
        while (true) {
            // dotCount % 4 cycles through 0 to 3 dots: counts 0, 1, 2, 3, 4 give no dots, one,
            // two, three, then none again. With no view, the write is skipped.
            waitingTextView?.text = "$waitingMsg${".".repeat(dotCount % 4)}"
            dotCount++
            delay(500)
        }
    }

    // 導向 web 登入頁
    private fun replaceWithWebLogin() {
        FragmentLauncher().apply {
            backType = FragmentLauncher.BackType.PopStackAndReplace
            // The web fragment receives only the isFromAuthTokenPage flag set to true; the auth
            // token itself is not passed on.
            fragment = IndependentThirdPartyLoginWebFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(
                        "com.torlanix.module.login.fragments.IndependentThirdPartyLoginWebFragment.isFromAuthTokenPage",
                        true
                    )
                }
            }
            contentFrameId = R.id.id_login_conetnt_frame
        }.launch(context)
    }
}
