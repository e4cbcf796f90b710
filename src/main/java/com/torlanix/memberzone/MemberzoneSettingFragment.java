package com.torlanix.memberzone;

import androidx.fragment.app.Fragment;

/** The member's settings in the member zone. */
public class MemberzoneSettingFragment extends Fragment {
}
