package com.torlanix.module.login.models

/** Posted when the login has finished and the login screens go on to where the member was headed. */
class ContentDirectToEvent
