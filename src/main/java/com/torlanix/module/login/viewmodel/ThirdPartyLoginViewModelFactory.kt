/*
 * Supplies the ViewModelProvider with a ThirdPartyLoginViewModel built from the repository,
 * context and disposable helper it was given.
 */
package com.torlanix.module.login.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.login.thirdparty.ThirdPartyLoginRepo
import app.shell.core.rx.CompositeDisposableHelper

/** Makes the [ThirdPartyLoginViewModel] of a page. */
class ThirdPartyLoginViewModelFactory(
    private val repository: ThirdPartyLoginRepo,
    private val context: Context,
    private val compositeDisposableHelper: CompositeDisposableHelper
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked because create ignores modelClass and always returns a
     * ThirdPartyLoginViewModel. It passes the application context, which outlives the page.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ThirdPartyLoginViewModel(repository, context.applicationContext, compositeDisposableHelper) as T
}
