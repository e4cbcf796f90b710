package com.torlanix.data.model.memberzone;

/** The logged-in member's VIP data: member id, outer id and member code. */
public class VipMemberDataRoot {
    private String returnCode;
    private Datum datum;

    public String getReturnCode() {
        return returnCode;
    }

    public Datum getDatum() {
        return datum;
    }

    /** The payload of {@link VipMemberDataRoot}. */
    public static class Datum {
        private VipMember vipMember;
        private String memberCode;

        public VipMember getVipMember() {
            return vipMember;
        }

        public String getMemberCode() {
            return memberCode;
        }
    }

    /** The member's ids. */
    public static class VipMember {
        private long memberId;
        private String outerId;

        public long getMemberId() {
            return memberId;
        }

        public String getOuterId() {
            return outerId;
        }
    }
}
