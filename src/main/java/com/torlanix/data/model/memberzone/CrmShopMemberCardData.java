package com.torlanix.data.model.memberzone;

import java.util.List;

/** The shop's CRM member cards, one per tier level. */
public class CrmShopMemberCardData {
    public List<MemberCard> MemberCardList;

    /** One member card of the shop. */
    public static class MemberCard {
        public int Level;
    }
}
