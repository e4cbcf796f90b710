package base.util

import android.content.Context
import android.view.LayoutInflater

/** The layout inflater of this context. */
fun Context.layoutInflater(): LayoutInflater = LayoutInflater.from(this)
