package app.shell.shoppingcart

import app.shell.base.data.cart.ShoppingCartDataManager
import app.shell.shoppingcart.di.AppComponent

/** Holds the shopping cart module's [AppComponent], one for the app's life. */
class AppContainer private constructor() {

    val appComponent: AppComponent = object : AppComponent {
        override val shoppingCartDataManager = ShoppingCartDataManager()
    }

    companion object {
        private val instance = AppContainer()

        @JvmStatic
        fun getInstance(): AppContainer = instance
    }
}
