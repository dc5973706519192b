/*
 * Lets the engine raise an alert from any thread. showAlert packs the title and message into the
 * fragment's arguments and posts to the main thread, where the host set by setHost shows it.
 * onCreateDialog later builds the dialog from those arguments.
 */
package com.velvovan.DCPortableGameClient.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

/**
 * An alert with a title, a message and OK, shown through the host on the main thread.
 */
public class AlertDialogFragment extends DialogFragment
{
    private static AlertDialogFragmentHost s_host = null;

    public static void setHost(AlertDialogFragmentHost host)
    {
        s_host = host;
    }

    // called by the engine, from any thread
    public static void showAlert(final String title, final String message)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run()
            {
                AlertDialogFragment alert = new AlertDialogFragment();
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("message", message);
                alert.setArguments(args);
                // setHost must have been called before this runnable runs, since s_host is used
                // without a check.
                s_host.showAlertDialog(alert);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Reading from the arguments lets the dialog be rebuilt after the fragment is re-created.
        // OK has no listener, so it only dismisses.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
