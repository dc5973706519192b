/*
 * Central entry point that picks a carrier billing implementation and forwards calls to it. Create
 * builds one shared instance, which detects the SIM operator into the static payType and loads
 * payInfos from the assets JSON. initApp then instantiates CmccMMPay, TelecomPay or UnicomPay with
 * payInfos at index payType. initApp must run before initStartActivity, Pay or ExitGame, which do
 * nothing while payInterface is null.
 */
package com.lorlano.Pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import cn.play.dserv.ExitCallBack;

import java.util.ArrayList;

public class PayManagers {
	
	public static final int CMCCMM  = 0;
	public static final int TELECOM = 1;
	public static final int UNICOM  = 2;
	
	protected static boolean isShowDialog = true;
	protected static boolean initFinish = false;
	
	public static int  payType = CMCCMM;
	public static PayManagers payManagers = null;
	
	public ArrayList<PayInfo> payInfos  =new ArrayList<PayInfo>();
	
	PayInterface payInterface = null;
	Context mContext;
	
	public boolean getInitFinish(){
		return initFinish;
	}
	
	/**
	 * The first context passed is kept for the life of the process; later contexts are ignored.
	 */
	public static PayManagers Create(Context pContext){
		if(payManagers == null){
			payManagers=new PayManagers(pContext);
		}
		return payManagers;
	}
	
	public static void setIsShowDialog(boolean flag){
			isShowDialog=flag;
	}

	public void MoreGame(Context pContext) {
		// Only the telecom implementation is asked for a more-games screen.
		if(payType == TELECOM){
			payInterface.MoreGame(pContext);
		}
	}

	public PayManagers(Context pContext){
		mContext = pContext;
		istelecom();
		new ReadJson(pContext,payInfos);
	} 
	

    public boolean  isSim(){
 	   TelephonyManager tm=(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);  
 	   int simState = tm.getSimState(); 
 	   // Any state other than absent, including unknown or locked, counts as having a SIM.
 	   return simState != TelephonyManager.SIM_STATE_ABSENT;
    } 
    
	public void istelecom(){
		
		if(isSim()){// 无卡则可以模拟成移动
			final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSimOperator();
			// An unmatched operator code leaves payType at its previous value, CMCCMM by default.
			if(imsi != null ){
				
				if(imsi.equals("46000")||imsi.equals("46002"))
				{
					payType=CMCCMM;
				}else if(imsi.equals("46001")){
					payType=UNICOM;
				}else if(imsi.equals("46003")){
					payType=TELECOM;
				}
			}
		}
	}
	
	public void initApp(Context context){
		if(payType == CMCCMM){
			// Indexes payInfos by payType, so the JSON entries must appear in constant order 0, 1,
			// 2; with fewer entries get throws here.
			payInterface = new CmccMMPay(payInfos.get(payType));
		}else if(payType == TELECOM){
			payInterface = new TelecomPay(payInfos.get(payType));
		}else if(payType == UNICOM){
			payInterface = new UnicomPay(context,payInfos.get(payType));
		}
	}
	
	public void Pay(Context pContext,int payCode,Pay3wCallBack callback) {
		if(payInterface != null){
			payInterface.pay(pContext, payCode, callback);
		}
	}
	public void initStartActivity(Context pContext,Pay3wCallBack callBack) {
		if(payInterface != null){
			payInterface.initStartActivity(pContext,callBack);
		}
	}

    @SuppressWarnings("static-access")
   public void ExitGame(final Context pContext,final ExitCallBack callBack){
	   // The exit dialog is built on the main looper, whichever thread calls.
	   Handler handler = new Handler(Looper.getMainLooper()){
    		@Override
    		public void handleMessage(Message msg) {

            if(payInterface != null){
            	payInterface.ExitGame(pContext, callBack);
            }
    		}
    	};
    	handler.sendEmptyMessage(0);
   }
}
