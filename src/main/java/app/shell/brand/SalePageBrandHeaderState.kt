package app.shell.brand

/** Whether a sale page list has already shown its promotion banner open. */
class SalePageBrandHeaderState {
    var shown = false
}
