/*
 * Receives an init signal and each payment's true or false outcome.
 */
package com.lorlano.Pay;

public interface Pay3wCallBack {
	void initFinish(int code);
	void callBack(boolean success);
}
