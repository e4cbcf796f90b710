package com.torlanix.data.model.openapp;

/** The app's open status ("online" or not) and the message shown while offline. */
public class AppNotificationData {
    public String Status;
    public String OfflineMessage;
}
