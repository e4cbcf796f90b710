package com.torlanix.data.model.notify;

/** The member's e-mail notification settings. */
public class EmailNotificationData {
}
