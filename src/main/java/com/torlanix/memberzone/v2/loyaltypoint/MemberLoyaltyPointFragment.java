package com.torlanix.memberzone.v2.loyaltypoint;

import androidx.fragment.app.Fragment;

/** The member's loyalty points in the member zone. */
public class MemberLoyaltyPointFragment extends Fragment {
}
