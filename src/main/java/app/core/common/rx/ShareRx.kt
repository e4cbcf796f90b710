package app.core.common.rx

import app.shell.base.api.ShareRequest
import app.shell.core.config.AppConfig
import io.reactivex.Observable

/** The share request as an observable of the link to share, made when subscribed. */
fun ShareRequest.toObservable(): Observable<String> = Observable.fromCallable { url }

/** Whether a member is logged in. */
fun isLoggedIn(): Boolean = AppConfig.AppEnvironment.isLoggedIn()
