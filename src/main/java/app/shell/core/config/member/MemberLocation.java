package app.shell.core.config.member;

/** The member features a shop can have switched on. */
public enum MemberLocation {
    LocationMember,
    MemberModule,
    ECoupon
}
