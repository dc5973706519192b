// Stand-in for the Egame (telecom) billing SDK's result listener: the callbacks TelecomPay overrides.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {

    void paySuccess(Map<String, String> params);

    void payFailed(Map<String, String> params, int code);

    void payCancel(Map<String, String> params);
}
