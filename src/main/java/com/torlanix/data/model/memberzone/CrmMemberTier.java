package com.torlanix.data.model.memberzone;

import com.torlanix.data.model.TorlanixDate;

/** The member's current CRM tier: its card level and when it ends. */
public class CrmMemberTier {
    public TorlanixDate EndDateTime;
    public int MemberCardLevel;
}
