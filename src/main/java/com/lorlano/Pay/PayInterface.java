/*
 * Contract each billing implementation fulfils; PayManagers.initApp picks one, and
 * initStartActivity should precede pay.
 */
package com.lorlano.Pay;

import android.content.Context;

import cn.play.dserv.ExitCallBack;

public interface PayInterface {
	
	public void initStartActivity(Context pContext,com.lorlano.Pay.Pay3wCallBack callBack);
	public void pay(Context pContext,int payCode,com.lorlano.Pay.Pay3wCallBack callback);
	public void ExitGame(Context pContext,final ExitCallBack callBack);
	public void MoreGame(Context pContext);
}
