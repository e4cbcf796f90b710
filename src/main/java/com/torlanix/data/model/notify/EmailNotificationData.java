/*
 * Holds four on/off switches and a language string as public mutable fields.
 */
package com.torlanix.data.model.notify;

/** The member's e-mail notification settings. */
public class EmailNotificationData {
    public boolean Promotion;
    public boolean TradesOrder;
    public boolean PriceDrop;
    public boolean SmsPromotion;
    public String Language;
}
