package com.velvovan.DCPortableGameClient.utility;

/**
 * Shows and dismisses the engine's loading dialog, one at a time.
 */
public interface LoadingDialogFragmentHost
{
    public void showLoadingDialog(LoadingDialogFragment dialog);
    public void dismissLoadingDialog();
}
