package com.torlanix.event

/** Posted when the side bar's member-zone badge must be shown again (e.g. after logout). */
class SideBarMemberZoneBadgeEvent
