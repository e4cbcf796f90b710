package com.torlanix.extension

import androidx.fragment.app.Fragment

/** A reference to a fragment, for what reads it later (its arguments, its activity). */
class FragmentRef(val fragment: Fragment)
