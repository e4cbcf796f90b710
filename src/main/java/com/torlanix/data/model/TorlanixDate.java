package com.torlanix.data.model;

/** A backend date: epoch milliseconds and the shop's UTC offset (e.g. "+08:00"). */
public class TorlanixDate {
    public long timeLong;
    public String timezone;
}
