package com.torlanix.base.utils.router

import app.resources.RouteBuilder
import com.torlanix.MainActivity

/** Opens the route [routeName] from the main screen, which takes it as its launch route. */
fun RouteBuilder.startMainWith(routeName: String) {
    this.targetClassName = MainActivity::class.java.name
    this.routeName = routeName
}
