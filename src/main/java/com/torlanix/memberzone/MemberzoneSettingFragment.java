package com.torlanix.memberzone;

import androidx.fragment.app.Fragment;

/** The member's settings in the member zone. Its content is not part of the app yet. */
public class MemberzoneSettingFragment extends Fragment {
}
