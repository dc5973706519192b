package com.selrevex.doraemonRepairShop;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Supplies the public key, salt and alarm receiver that the library's DownloaderService needs to
 * fetch expansion files.
 */
public class ExpansionDownloaderService extends DownloaderService {
    // You must use the public key belonging to your publisher account
    private static final String BASE64_PUBLIC_KEY = "${googleplay.publickey}";
    // You should also modify this salt
    private static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    /**
     * The receiver is named by class, so renaming or moving it is picked up here.
     */
    @Override
    public String getAlarmReceiverClassName() {
        return ExpansionDownloaderAlarmReceiver.class.getName();
    }
}
