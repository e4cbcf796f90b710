package app.shell.base.ui

/**
 * A page where the shopper pays: a native payment (Google Pay) started from it answers to its onActivityResult.
 */
interface PaymentPage
