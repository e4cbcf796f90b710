package com.torlanix.base.views.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * An alert kept by the fragment manager. Its arguments: "title", "message", "cancelable" (true when absent), and the
 * texts of its buttons "positiveButtonText" and "negativeButtonText" (a button shows when it has a text); a button's
 * press goes to [positiveListener] or [negativeListener] and closes the alert.
 */
class AlertDialogFragment : DialogFragment() {

    var positiveListener: DialogInterface.OnClickListener? = null
    var negativeListener: DialogInterface.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        isCancelable = args.getBoolean("cancelable", true)
        val builder = AlertDialog.Builder(requireContext())
        args.getString("title")?.let { builder.setTitle(it) }
        args.getString("message")?.let { builder.setMessage(it) }
        args.getString("positiveButtonText")?.let { builder.setPositiveButton(it, positiveListener) }
        args.getString("negativeButtonText")?.let { builder.setNegativeButton(it, negativeListener) }
        return builder.create()
    }
}
