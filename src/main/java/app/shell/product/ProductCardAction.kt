package app.shell.product

/** A screen whose product cards' actions (add to cart, favourite) it hosts. */
interface ProductCardAction
