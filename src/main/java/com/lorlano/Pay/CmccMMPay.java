/*
 * Carrier billing through the Purchase SDK, with a fallback to the ehoo Pay flow.
 * initStartActivity must run first: it fetches the Purchase singleton, registers an IAPListener,
 * shows a wait dialog that onInitFinish dismisses, and configures PaySDK from payInfos entry 3.
 * pay then orders the charge point at the given index. IAPListener.onBillingFinish either reports
 * the outcome through Pay3wCallBack or, on some failures, posts payEhoo to the main looper to
 * retry the same index against entry 3.
 */
package com.lorlano.Pay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.play.dserv.ExitCallBack;

import com.alderel.app.OnPayListener;
import com.alderel.app.Pay;
import com.alderel.app.PayOption;
import com.alderel.app.PaySDK;
import com.alderel.app.ResultBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class CmccMMPay implements PayInterface {

	/**
	 * Null until init() runs from initStartActivity, and pay dereferences it, so pay must come
	 * after initStartActivity.
	 */
	Purchase purchase = null;
	PayInfo payInfo ;
	public CmccMMPay() {
    }
	public CmccMMPay(PayInfo payInfo)
	{
		this.payInfo = payInfo;
	}
	

	// 初始化应用信息
	void init()
	{
		purchase = Purchase.getInstance();
		 // Exceptions from setAppInfo are dropped silently, and initStartActivity goes on to
		 // purchase.init regardless.
		 try {
			purchase.setAppInfo(payInfo.appid, payInfo.appKey);
		} catch (Exception e) {
		}
	}

    @Override
	public void initStartActivity(Context pContext, com.lorlano.Pay.Pay3wCallBack callBack)
	{
    	mContext = pContext;
    	// initFinish(0) is reported at once, before the SDK has initialised; completion is only
    	// recorded in PayManagers.initFinish by onInitFinish.
    	if(callBack != null)
    		callBack.initFinish(0);
		showProgressDialog(pContext);
	
    	init(); // 初始化计费信息	

    	try {
			// The init listener carries payCode 0; onInitFinish is what closes the wait dialog.
			purchase.init(pContext, new IAPListener(callBack,pContext,0)); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// With fewer than four payInfos entries get(3) throws, which is caught here and leaves
			// PaySDK unconfigured.
			PaySDK.setMerID(PayManagers.Create(pContext).payInfos.get(3).appid);		
			PaySDK.setOpenAppID(PayManagers.Create(pContext).payInfos.get(3).appKey);	
			PaySDK.setFeetype("0");
			PaySDK.init(pContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(" CMCCMM initStartActivity");
	}
	
	void CmccInitDialog(Context pContext){
		if(pContext != null){
			mProgressDialog = new ProgressDialog(pContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候...");
		}
	}
	
	private ProgressDialog mProgressDialog;
	/**
	 * The dialog is built once and reused; with a null context none is built and nothing is shown.
	 */
	private void showProgressDialog(Context pContext) {
		
		if(PayManagers.isShowDialog){
			if (mProgressDialog == null)
				CmccInitDialog(pContext);
			if (mProgressDialog != null && !mProgressDialog.isShowing())
				mProgressDialog.show();
		}
	}
	public void dismissProgressDialog() {
		if (mProgressDialog != null && PayManagers.isShowDialog) {
			if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();	
			}	
		}
	}

	@Override
	public void pay(Context pContext, int payCode, com.lorlano.Pay.Pay3wCallBack callback) {
		System.out.println(" paycode:"+payInfo.payCodeInfos.get(payCode).payCode);
		mContext = pContext;
		// payCode is a position in payCodeInfos, not a PayCodeInfo id, and the same position is
		// reused for the fallback order.
		purchase.order(pContext, payInfo.payCodeInfos.get(payCode).payCode, new IAPListener(callback,pContext,payCode)); 
	}
	
 
	/**
	 * Builds a 20-character order id, each character drawn from 62 letters and digits; for example
	 * nextInt returning 0 adds 'a' and 61 adds '9'.
	 */
	public static final String generateOrder(){
        String sources ="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random rand = new Random();
        String orderId = "";
        for (int j = 0; j < 20; j++) {
            orderId+=sources.charAt(rand.nextInt(sources.length()));
        }
        
        return orderId;
    }
	
	/**
	 * The caller checks that payInfos has an entry 3 first; payCode indexes that entry's
	 * payCodeInfos, so both lists must hold charge points in the same order.
	 */
	private void payEhoo(final Context pContext ,int payCode,final Pay3wCallBack callback){
		Pay pay = new Pay(pContext);
		PayOption mOption = new PayOption();
		mOption.setOpenChargePoint(PayManagers.Create(pContext).payInfos.get(3).payCodeInfos.get(payCode).payCode);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		mOption.setOrderDate(sdf.format(new Date()));
		mOption.setOrderID(generateOrder());
		pay.setPayOptions(mOption);
		pay.setOnPayListener(new OnPayListener() {
			
			@Override
			public boolean onPostPayResult(ResultBean arg0) {
				if(arg0!=null && arg0.isSuccess()){
					callback.callBack(true);
				}else{
					callback.callBack(false);
				}
				return false;
			}
		});
		pay.start();
	}
	
	@Override
	public void ExitGame(final Context pContext, final ExitCallBack callBack) {
		// Yes calls ExitCallBack.exit and No calls cancel; PayManagers.ExitGame posts this call to
		// the main looper.
		new AlertDialog.Builder(pContext).setMessage("是否退出游戏？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						callBack.exit();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						callBack.cancel();
					}
				}).show();
	}

	@Override
	public void MoreGame(Context pContext) {
		
	}
	
	Context mContext;
	/**
	 * One listener per init or order call, carrying that call's callback and charge-point index so
	 * onBillingFinish can retry the same item.
	 */
	public class IAPListener implements OnPurchaseListener {
        private final String TAG = "IAPListener";
        Pay3wCallBack  callBack = null;
        Context mContext = null;
        int payCode = 0;
        public IAPListener()
        {
        }
        public IAPListener(Pay3wCallBack callBack,Context pContext,int payCode)
        {
        	this.callBack = callBack;
        	this.mContext = pContext;
        	this.payCode = payCode;
        }

		public void onAfterApply() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onBillingFinish(int status, HashMap arg1) {
			Log.d(TAG, "billing finish, status code = " + status);

			String result = "订购结果：订购成功";
			
			// Only these three codes count as success; the result string is built only for the log
			// line at the end.
			if (status == 102 || status == 104 || status == 1001)// status为102，表示购买流程已经成功结束
			{
				if (arg1 != null) {
					// This local String payCode hides the int field inside this block; the
					// fallback below still sees the int index.
					String payCode = (String) arg1.get("Paycode");
					if (payCode != null && payCode.trim().length() != 0) {
						result += ",Paycode:" + payCode;
					}

					String orderID = (String) arg1.get("TradeID");
					if (orderID != null && orderID.trim().length() != 0) {
						result += ",tradeID:" + orderID;
					}
				}
				if(callBack != null)
				{
					callBack.callBack(true);
				}
			} else {
				result = "订购结果：" + Purchase.getReason(status);
				if(callBack != null)
				{
					// 401 and 0, or a config without the ehoo entry 3, are reported as failure
					// without any retry.
					if(status == 401 || status==0 || PayManagers.Create(mContext).payInfos.size() < 4)
					{
						callBack.callBack(false);
					}else
					{
						// 失败调用ehoo支付，在主线程上执行
						final Handler handler = new Handler(Looper.getMainLooper()) {
							@Override
							public void handleMessage(Message msg) {
								CmccMMPay.this.payEhoo(mContext,payCode,callBack);
		
							}
						};
						handler.sendEmptyMessage(0);
						System.out.println(" pay again paycode="+PayManagers.Create(mContext).payInfos.get(3).payCodeInfos.get(payCode).payCode);
					}
				}
			}
			System.out.println(result);
		}

		/*初始化回调接口 status为初始化返回结果码*/
		@Override
		public void onInitFinish(int status) {
			Log.d(TAG, "Init finish, status code = " + status+"  11"+Purchase.getReason(status));	
			// Init completion, success or failure alike, dismisses the wait dialog and sets
			// PayManagers.initFinish; the status itself is only logged.
			dismissProgressDialog();
			PayManagers.initFinish = true;
		}
		
		@Override
		public void onQueryFinish(int arg0, HashMap arg1) {

		}

		@Override
		public void onUnsubscribeFinish(int status) {
		}
	}
}
