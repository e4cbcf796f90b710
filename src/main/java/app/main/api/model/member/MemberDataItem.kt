package app.main.api.model.member

/** One item of the member's banner list, as the member API gives it (kept as it came). */
class MemberDataItem
