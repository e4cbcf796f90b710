package com.torlanix.memberzone.v2;

import androidx.fragment.app.Fragment;

/** The member zone, one of the main screen's root pages. */
public class MemberZoneFragmentV2 extends Fragment {
}
