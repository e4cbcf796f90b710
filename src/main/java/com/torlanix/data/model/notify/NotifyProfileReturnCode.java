package com.torlanix.data.model.notify;

import java.util.ArrayList;

/** The member's push notification settings. */
public class NotifyProfileReturnCode {
    public ArrayList<NotifyProfile> APPPushProfileList;
}
