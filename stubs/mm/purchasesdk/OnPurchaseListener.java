// Stand-in for the MM carrier billing SDK's result listener: the callbacks CmccMMPay.IAPListener overrides.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onBillingFinish(int status, HashMap map);

    void onInitFinish(int status);

    void onQueryFinish(int status, HashMap map);

    void onUnsubscribeFinish(int status);
}
