/*
 * Holds one billing configuration entry read from the assets JSON: app credentials, a type number
 * and an ordered list of charge points. Callers pick a charge point by its position in
 * payCodeInfos, not by its id field.
 */
package com.lorlano.Pay;

import java.util.ArrayList;

public class PayInfo {
	public int payType = 1;
	public String appKey = "";
	public String appid = "";
	// 计费点信息
	public ArrayList<PayCodeInfo> payCodeInfos = new ArrayList<PayInfo.PayCodeInfo>();
	@Override
	public String toString() {
		String tostr =  "PayInfo [payType=" + payType + ", appKey=" + appKey
				+ ", appid=" + appid + ", payCodeInfos=" + payCodeInfos+":";
		for(int i=0;i<payCodeInfos.size();i++)
		{
			tostr+="["+payCodeInfos.get(i).toString()+"]";
		}
		tostr+="]";
		return tostr;
	}
	public class PayCodeInfo {
		public int id ;
		public String description;
		public String payCode ="";
		public int coin;
		@Override
		public String toString() {
			return "PayCodeInfo [id=" + id + ", description=" + description
					+ ", payCode=" + payCode + ", coin=" + coin + "]";
		}
		
	}

}
