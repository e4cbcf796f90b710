package com.torlanix.trace;

import androidx.fragment.app.Fragment;

/**
 * The member's favourites ("trace") list, one of the main screen's root pages. The list itself (the
 * {@code app.trace.salepage} adapter and subscribers) is not part of the app yet.
 */
public class TraceSalePageListFragment extends Fragment {
}
