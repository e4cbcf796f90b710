package com.torlanix.data.model.shopapp.home

/**
 * The shop's home theme template, read from the theme JSON.
 */
class ShopHomeTemplate
