package com.velvovan.DCPortableGameClient.utility;

/**
 * Shows the engine's alert dialogs, one at a time.
 */
public interface AlertDialogFragmentHost
{
    public void showAlertDialog(AlertDialogFragment alert);
}
