package com.torlanix.memberzone.v2.loyaltypoint;

import androidx.fragment.app.Fragment;

/** The member's loyalty points in the member zone. Its content is not part of the app yet. */
public class MemberLoyaltyPointFragment extends Fragment {
}
