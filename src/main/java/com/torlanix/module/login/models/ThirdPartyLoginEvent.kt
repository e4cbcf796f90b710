package com.torlanix.module.login.models

/** Posted (sticky) when the shop's third-party web login has given its access token and its page has closed. */
class ThirdPartyLoginEvent
