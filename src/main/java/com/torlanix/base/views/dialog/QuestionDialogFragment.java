package com.torlanix.base.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog that asks the member something: a title, a message and two buttons, from the arguments "title",
 * "message", "positiveButtonText" and "negativeButtonText"; each button tells its listener (none: it only closes).
 */
public class QuestionDialogFragment extends DialogFragment {
    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener negativeButtonListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positiveButtonText"), positiveButtonListener)
                .setNegativeButton(args.getString("negativeButtonText"), negativeButtonListener)
                .create();
    }
}
