/*
 * Implements PayInterface with two payment SDKs: pay charges through the Utils SDK and, when that
 * SDK reports result 2, retries the same item through PaySDK's Pay class on the main thread. Both
 * paths turn the caller's index into a pay code from a payCodeInfos list, so payInfo's list and
 * the list in PayManagers' payInfos entry 3 must line up by index. initStartActivity configures
 * PaySDK from that same entry 3.
 */
package com.lorlano.Pay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.play.dserv.ExitCallBack;

import com.alderel.app.OnPayListener;
import com.alderel.app.Pay;
import com.alderel.app.PayOption;
import com.alderel.app.PaySDK;
import com.alderel.app.ResultBean;
import com.unicom.dcLoader.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class UnicomPay implements PayInterface{
	PayInfo payInfo;
	private ProgressDialog mProgressDialog;
/**
 * The init listener only prints, so the Utils SDK's init results never affect construction.
 */
public UnicomPay(Context context,PayInfo payinfo)
{
payInfo = payinfo;
Utils.getInstances().initSDK(context, new Utils.UnipayPayResultListener() {
	
	@Override
	public void PayResult(String arg0, int arg1, int arg2, String arg3) {
		System.out.println(" init success");
	}
});
}
	@Override
	public void initStartActivity(final Context pContext,final Pay3wCallBack callBack) {
	//sdk初始化
    	
		try {
			
			// Any exception here, including a missing entry 3, is printed and swallowed, so the
			// delayed initFinish below still fires.
			PaySDK.setMerID(PayManagers.Create(pContext).payInfos.get(3).appid);
			PaySDK.setOpenAppID(PayManagers.Create(pContext).payInfos.get(3).appKey);
			PaySDK.setFeetype("0");
			PaySDK.init(pContext);	
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// initFinish(0) reaches the callback about 1000 ms later on the main thread, whatever
		// PaySDK.init did, while PayManagers.initFinish is set at once.
		Handler t=new Handler(Looper.getMainLooper())
		{

			@Override
			public void handleMessage(Message msg) {
				if(callBack!=null)
                    callBack.initFinish(0);
			}
			
		
			
		};
		t.sendEmptyMessageDelayed(0, 1000);
		PayManagers.initFinish=true;

}
	

	
	@Override
	public void pay(final Context pContext, final int payCode,final Pay3wCallBack callback) {
		// payCode is an index into payCodeInfos, not the code itself; an index outside the list
		// throws before any payment starts.
		System.out.println(" code:"+payInfo.payCodeInfos.get(payCode).payCode);	
		
		Utils.getInstances().pay(pContext, payInfo.payCodeInfos.get(payCode).payCode, new Utils.UnipayPayResultListener() {
			
			@Override
			public void PayResult(String arg0, int arg1, int arg2, String arg3) {
				System.out.println("arg0:"+arg0+" arg1:"+arg1+" arg2:"+arg2+" arg3:"+arg3);
				// arg1 is the outcome: 1 succeeds, 2 falls back to payEhoo, 3 is a cancel and
				// every other value fails.
				switch (arg1) {

				case 1:
					if (callback != null) {
						callback.callBack(true);
					}
					System.out.println("pay success");

					break;
				case 2:
					// fall back to the ehoo payment on the main thread
					if (callback != null) {
						Handler h=new Handler(Looper.getMainLooper())
						{

							@Override
							public void handleMessage(Message msg) {
								payEhoo(pContext, payCode, callback);
								
							}
							
						};
						h.sendEmptyMessage(0);
					}
				
					break;
				case 3:
					if (callback != null) {
						callback.callBack(false);
					}
					System.out.println("pay cancel");
					break;
				default:
					if (callback != null) {
						callback.callBack(false);
					}

				}
			}
		});
		
	

	
	
	}
	
	
	
	
/**
 * Draws 20 characters uniformly from the 62 letters and digits: nextInt returns 0 to 61, so 0
 * gives 'a' and 61 gives '9'.
 */
public static final String generateOrder() {
	final String sourceStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	Random rand = new Random();
	String order = "";
	int nums = 20;
	while(nums-->0){
	int randNum = rand.nextInt(sourceStr.length());
	order += sourceStr.charAt(randNum);
	}
	return order;
}
/**
 * Reached only from pay's result 2 with a non-null callback, which is why callback is used here
 * without a check.
 */
private void payEhoo(Context pContext, int payCode,final Pay3wCallBack callback)
{
	System.out.println("payEhoo");
	// Without the ehoo entry 3 there is nothing to fall back on, so the order fails.
	if (PayManagers.Create(pContext).payInfos.size() < 4) {
		callback.callBack(false);
		return;
	}
	Pay p = new Pay(pContext);
	 PayOption option = new PayOption();
	 option.setOpenChargePoint(PayManagers.Create(pContext).payInfos.get(3).payCodeInfos.get(payCode).payCode);      //计费点
	 // The order date holds only the day, formatted in the device's default locale.
	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
	 option.setOrderDate(sdf.format(new Date()));               //时间
	 option.setOrderID(generateOrder());                        //订单号
	 p.setPayOptions(option);
	 p.setOnPayListener(new OnPayListener() {
	     @Override
	     public boolean onPostPayResult(ResultBean resultBean) {
	      if (resultBean != null && resultBean.isSuccess()) {
	    	  callback.callBack(true);
	                //支付成功
	      } else {
	    	  callback.callBack(false);
	                //支付失败
	      }
	      return false;
	     }
	 });
	 p.start();  
}
	@Override
	public void MoreGame(Context pContext) {

	}

	@Override
	public void ExitGame(Context pContext,final ExitCallBack callBack) {
				  // Shows UI, so it must run on a looper thread, as GalnofenWrapper.exitGames
				  // arranges; dismissing with the back key calls neither exit nor cancel.
				  new	AlertDialog.Builder(pContext).setMessage("是否退出游戏？") 
				 .setPositiveButton("是",new DialogInterface.OnClickListener() {   
		            	public void onClick(DialogInterface arg0, int arg1) {
		            		callBack.exit();
						
		            	}
	        })   
		    .setNegativeButton("否",new DialogInterface.OnClickListener() {   
		          	public void onClick(DialogInterface arg0, int arg1) {   
		            	callBack.cancel();
		        	} 
		     })
		    .show();   


	}

	

	

}
