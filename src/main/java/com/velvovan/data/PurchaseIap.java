package com.velvovan.data;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lorlano.Pay.Pay3wCallBack;
import com.lorlano.Pay.PayInfo;
import com.lorlano.Pay.PayManagers;

import java.util.ArrayList;

import galnofen.android.cppwrapper.GalnofenCallbacks;

/**
 * Buys the engine's packages through the carrier's payment path and reports the outcome to the
 * engine's callbacks. A package name is the decimal id of a charge point of the current carrier.
 */
public class PurchaseIap {
	public enum PayType {
		PAY_BY_LORLANO
	}

	private static final String PREFS_NAME = "PurchaseIap";
	private static PurchaseIap instance = null;
	private GalnofenCallbacks callbacks = null;

	public static PurchaseIap getIntance(Context context) {
		if (instance == null) {
			instance = new PurchaseIap();
		}
		return instance;
	}

	public void setCallbacks(GalnofenCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public static void pay(Activity activity, String packageName, PayType payType) {
		final GalnofenCallbacks callbacks = getIntance(activity).callbacks;
		PayManagers payManagers = PayManagers.Create(activity);
		ArrayList<PayInfo.PayCodeInfo> points = payManagers.payInfos.get(PayManagers.payType).payCodeInfos;
		for (int i = 0; i < points.size(); i++) {
			final PayInfo.PayCodeInfo point = points.get(i);
			if (Integer.toString(point.id).equals(packageName)) {
				// the carrier sets the price, so the package carries none
				final ProductPackageCustom pkg = new ProductPackageCustom(packageName, point.description, point.description, "");
				pkg.getPackageBundles().add(new ProductPackageCustom.PackageBundleCustom("coin", point.coin));
				payManagers.Pay(activity, i, new Pay3wCallBack() {
					@Override
					public void initFinish(int code) {
					}

					@Override
					public void callBack(boolean success) {
						if (success) {
							callbacks.onProductPackagePurchaseCustom(pkg, "success");
							callbacks.onProductMessageReceiveCustom(pkg, point.description);
						} else {
							callbacks.onProductPackagePurchaseCustom(pkg, "fail");
						}
					}
				});
				return;
			}
		}
		callbacks.onProductPackagePurchaseCustom(new ProductPackageCustom(packageName, "", "", ""), "unknown package");
	}

	/**
	 * How many times the engine recorded the package as bought; kept across runs.
	 */
	public static int getPackagePayNum(Context context, String packageName) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(packageName, 0);
	}

	public static void setPackagePayNum(Context context, String packageName) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(packageName, getPackagePayNum(context, packageName) + 1).commit();
	}

	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
