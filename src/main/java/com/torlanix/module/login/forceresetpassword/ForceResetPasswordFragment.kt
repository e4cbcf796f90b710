/*
 * Collects a password and passes it to ResetPasswordPresenter.authenticate, together with the
 * country code, cellphone, country profile id and shop id that newInstance stored in the
 * arguments. The login button stays disabled until the text watcher sees at least 6 characters.
 * The presenter reports back through the public showPasswordError, hideLoading and
 * navigateToLoginMain methods. Its lifetime follows the fragment: it is created in onAttach, its
 * Rx subscriptions are cleared in onStop, and its coroutine scope is cancelled in onDetach.
 */
package com.torlanix.module.login.forceresetpassword

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.cache.CallbackCache
import app.cache.NavigateManager
import app.login.bridge.R
import app.login.bridge.navigator.LoginNavigatorHelper
import app.login.bridge.resetpassword.DismissDialogListener
import app.login.bridge.resetpassword.ResetPasswordInput
import app.login.bridge.resetpassword.ResetPasswordPresenter
import app.ui.util.ThemeManager
import app.ui.util.ViewHelper
import com.torlanix.base.views.custom.CustomInputTextLayout
import com.torlanix.module.login.helpers.LoginEventBusHelper
import com.torlanix.module.login.main.LoginMainFragment
import kotlinx.coroutines.cancel

class ForceResetPasswordFragment : Fragment() {
    lateinit var rootView: View
    lateinit var passwordInputBox: CustomInputTextLayout
    private lateinit var loginButton: Button
    lateinit var presenter: ResetPasswordPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each value falls back twice: to the Bundle default when its key is absent, and to the
        // elvis default when arguments itself is null. For example, with no arguments, cellphone
        // is "" and shopId is 0.
        presenter = ResetPasswordPresenter(
            this,
            ResetPasswordInput(
                countryCode = arguments?.getString("ARG_COUNTRY_CODE", "") ?: "",
                cellphone = arguments?.getString("ARG_CELLPHONE", "") ?: "",
                countryProfileId = arguments?.getInt("ARG_COUNTRY_PROFILE_ID", 0) ?: 0,
                shopId = arguments?.getInt("ARG_SHOP_ID", 0) ?: 0
            )
        )
        // The navigator helper gets the same shop id and shares the presenter's disposable helper,
        // so its subscriptions are cleared in onStop too.
        presenter.navigatorHelper = LoginNavigatorHelper(
            context,
            arguments?.getInt("ARG_SHOP_ID", 0) ?: 0,
            presenter.compositeDisposableHelper
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper is constructed with this fragment and its result is not stored, so any effect
        // comes from its constructor.
        LoginEventBusHelper(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.login_force_reset_password_fragment, container, false)
        passwordInputBox = rootView.findViewById(R.id.passwordInputBox)
        passwordInputBox.run {
            initialize()
            setupLabel()
            setTextChangedListener(onPasswordTextChangedListener)
            clearError()
        }

        loginButton = rootView.findViewById(R.id.loginButton)
        ThemeManager.getInstance().applyButtonTheme(loginButton)
        // The box starts empty, so the button begins disabled and grey-tinted, overriding the
        // theme applied just above.
        updateLoginButtonState(false)
        loginButton.setOnClickListener {
            ViewHelper.hideKeyboard(loginButton.context, loginButton)
            // The keyboard is hidden first, then the current text is sent. Clicks only arrive once
            // the watcher has enabled the button.
            presenter.authenticate(passwordInputBox.text, requireContext())
        }
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        // A new presenter, and with it a new scope, is created on every attach, so cancelling the
        // scope on detach pairs with that creation.
        presenter.scope.cancel()
    }

    override fun onPause() {
        super.onPause()
        passwordInputBox.clearInputFocus()
    }

    override fun onResume() {
        super.onResume()
        passwordInputBox.requestInputFocus()
    }

    override fun onStop() {
        super.onStop()
        presenter.compositeDisposableHelper.compositeDisposable.clear()
    }

    /**
     * Hides progress straight away. The message dialog opens only when the input box's error
     * animation ends, so the two never overlap.
     */
    fun showPasswordError(message: String) {
        hideLoading()
        passwordInputBox.startErrorAnimation(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ViewHelper.showLoginConfirmDialog(
                    requireContext(),
                    "",
                    message,
                    DismissDialogListener, null
                )
            }
        })
    }

    fun hideLoading() {
        CallbackCache.instance.hideProgress()
    }

    fun navigateToLoginMain() {
        val navigateManager = NavigateManager.instance
        val loginMainFragment = LoginMainFragment()
        // If the manager has no navigator, the safe call skips the replacement and nothing
        // happens.
        navigateManager.navigator?.replaceContentFragment(loginMainFragment, null)
    }

    /**
     * Enabling re-applies the theme colours. Disabling tints the button with the same grey colour
     * for both tint arguments.
     */
    fun updateLoginButtonState(isEnable: Boolean) {
        if (isEnable) {
            ThemeManager.getInstance().applyButtonTheme(loginButton)
            loginButton.isEnabled = true
        } else {
            ViewHelper.tintBackground(
                loginButton,
                ContextCompat.getColor(rootView.context, R.color.cms_color_black_865),
                ContextCompat.getColor(rootView.context, R.color.cms_color_black_865)
            )
            loginButton.isEnabled = false
        }
    }

    // Enables the login button once the password has at least 6 characters
    private val onPasswordTextChangedListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // This runs on every edit, so deleting characters can disable the button again: for
            // example, "abcde" (5) disables it and "abcdef" (6) enables it.
            updateLoginButtonState(s.length >= 6)
        }
        override fun afterTextChanged(editable: Editable?) {
        }
    }

    companion object {
        /**
         * The keys written here are the same keys onAttach reads back into ResetPasswordInput and
         * LoginNavigatorHelper.
         */
        fun newInstance(
            countryCode: String,
            countryProfileId: Int,
            cellPhone: String,
            shopId: Int
        ): ForceResetPasswordFragment {
            val fragment = ForceResetPasswordFragment()
            val args = Bundle()
            args.putString("ARG_COUNTRY_CODE", countryCode)
            args.putInt("ARG_COUNTRY_PROFILE_ID", countryProfileId)
            args.putString("ARG_CELLPHONE", cellPhone)
            args.putInt("ARG_SHOP_ID", shopId)
            fragment.arguments = args

            return fragment
        }
    }
}
