/*
 * Billing through EgamePay for the TELECOM payType, with a fallback to the ehoo Pay flow using
 * payInfos entry 3. initStartActivity inits EgamePay and PaySDK, replaces the activity's layout
 * with one named logo, and reports initFinish(0) after a one-second delay. pay sends the charge
 * point at the given index to EgamePay; success and cancel report directly, while failure posts
 * payEhoo to the main looper. Exit and more-games screens are handed to CheckTool.
 */
package com.lorlano.Pay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;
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
import java.util.Map;
import java.util.Random;

public class TelecomPay  implements PayInterface{

	PayInfo payInfo ;
	public TelecomPay(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	@Override
	public void initStartActivity(Context pContext,com.lorlano.Pay.Pay3wCallBack callBack) {

		EgamePay.init(pContext);
		
		try {
			// Fewer than four payInfos entries make get(3) throw; that is caught and printed,
			// leaving PaySDK unconfigured.
			PaySDK.setMerID(PayManagers.Create(pContext).payInfos.get(3).appid);		
			PaySDK.setOpenAppID(PayManagers.Create(pContext).payInfos.get(3).appKey);	
			PaySDK.setFeetype("0");
			PaySDK.init(pContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// pContext must be an Activity, and the layout named logo is looked up by name at runtime.
		Resources res=pContext.getResources();
		((Activity) pContext).setContentView(res.getIdentifier("logo", "layout", pContext.getPackageName()));	
		Handler initHandler = new Handler(Looper.getMainLooper()){
			public void handleMessage(android.os.Message msg) {
				if(callBack != null)
					callBack.initFinish(0);
				super.handleMessage(msg);
			};
		};
		// The callback fires 1000 ms later on the main thread, after initFinish was already set
		// true below.
		initHandler.sendEmptyMessageDelayed(0, 1000);
		PayManagers.initFinish=true;
	}

	@Override
	public void pay(final Context pContext,int payCode,final Pay3wCallBack callback) {
		HashMap<String, String> payParams = new HashMap<String, String>();// 计费参数
		// payCode is a position in payCodeInfos; the same position is reused against entry 3 if
		// the order fails.
		payParams.put("toolsAlias", payInfo.payCodeInfos.get(payCode).payCode);
		payParams.put("toolsDesc", payInfo.payCodeInfos.get(payCode).description);
		System.out.println(" pay egame -- paycode="+payInfo.payCodeInfos.get(payCode).payCode+
					" desc="+payInfo.payCodeInfos.get(payCode).description);
		EgamePay.pay(pContext, payParams, new EgamePayListener() {
			
			@Override
			public void paySuccess(Map<String, String> arg0) {
				if(callback != null)
				{
					callback.callBack(true);
				}
				System.out.println("egame success");
			}
			
			@Override
			public void payFailed(Map<String, String> arg0, int arg1) {
				// With a null callback a failure is only logged and no fallback is tried.
				if(callback != null)
				{
					Handler handler = new Handler(Looper.getMainLooper()){
						@Override
						public void handleMessage(Message msg) {
							payEhoo(pContext,payCode,callback);
						}
					
					};
					handler.sendEmptyMessage(0);
				}
				System.out.println("egame fail");
			}
			
			@Override
			public void payCancel(Map<String, String> arg0) {
				if(callback != null)
				{
					callback.callBack(false);
				}
				System.out.println("egame cancle");
			}
		});	
	}
	
	/**
	 * Same scheme as in CmccMMPay: 20 characters drawn from 62 letters and digits, giving 62^20
	 * possible ids.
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
	
	private void payEhoo(final Context pContext ,int payCode,final Pay3wCallBack callback){
		System.out.println("payEhoo");
		// Without the ehoo entry 3 there is nothing to fall back on, so the order fails.
		if (PayManagers.Create(pContext).payInfos.size() < 4) {
			callback.callBack(false);
			return;
		}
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
				// A null result counts as failure; callback is not null-checked here because
				// payFailed only posts when it is non-null.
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
	public void ExitGame(Context pContext, ExitCallBack callBack){
		CheckTool.exit(pContext,callBack);
	}
	@Override
	public void MoreGame(Context pContext) {
		CheckTool.more(pContext);
	}
}
