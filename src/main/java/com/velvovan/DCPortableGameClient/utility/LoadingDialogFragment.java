/*
 * Lets the engine show and dismiss a loading dialog from any thread. Each static call posts to the
 * main looper and reaches the host set by setHost, and onCreateDialog builds a progress dialog
 * from the message argument.
 */
package com.velvovan.DCPortableGameClient.utility;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

/**
 * A loading dialog with a message, shown and dismissed through the host on the main thread.
 */
public class LoadingDialogFragment extends DialogFragment
{
    private static LoadingDialogFragmentHost s_host = null;

    public static void setHost(LoadingDialogFragmentHost host)
    {
        s_host = host;
    }

    // called by the engine, from any thread
    public static void showLoading(final String message)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run()
            {
                LoadingDialogFragment dialog = new LoadingDialogFragment();
                Bundle args = new Bundle();
                args.putString("message", message);
                dialog.setArguments(args);
                // Not cancelable, so Back or a touch outside cannot close it; only dismissLoading
                // does.
                dialog.setCancelable(false);
                s_host.showLoadingDialog(dialog);
            }
        });
    }

    // called by the engine, from any thread
    public static void dismissLoading()
    {
        // Posted to the same main looper as showLoading, so a dismiss requested after a show runs
        // after it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run()
            {
                s_host.dismissLoadingDialog();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Indeterminate, so the dialog spins without any progress value.
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString("message"));
        return dialog;
    }
}
