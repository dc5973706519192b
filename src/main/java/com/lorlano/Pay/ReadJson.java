/*
 * Loads the payInfojson asset and appends one PayInfo per element of its vallage array to the
 * caller's list, doing all the work inside the constructor. readFile reads the whole asset into
 * res, then readJson parses it. Any parse or missing-key error is printed and stops parsing,
 * keeping the entries already appended.
 */
package com.lorlano.Pay;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReadJson {
	
	String fileName ="payInfojson";// 从assets中读取json文件
	String res = "";  // 解析前的json字符串
	Context mContext;
	public ArrayList<PayInfo> payInfos	= null;
	public ReadJson(Context context,ArrayList<PayInfo> payInfos) {
		this.mContext = context;
		this.payInfos = payInfos;
		readFile();
		readJson();
	}
	
	void readFile(){
		 try (InputStream in = mContext.getResources().getAssets().open(fileName)) {
	         // available() is taken as the full asset size, and a single read fills the buffer.
	         int length = in.available();
	                 
	         byte[] buffer = new byte[length];
	                 
	         in.read(buffer);
	                  
	         res = EncodingUtils.getString(buffer, "UTF-8");
	
		 }catch (Exception e) {
		        e.printStackTrace();
	     }
	}
	
	void readJson(){
		JSONTokener jsonTokener;
		PayInfo payInfo = null;
		try {
			jsonTokener = new JSONTokener(res);
			JSONObject jo = (JSONObject) jsonTokener.nextValue();

			// Expects an object with a vallage array; each element needs appid, appkey, payType
			// and a payCodeInfo array whose items need coin, description, id and payCode.
			JSONArray jsplayCode = jo.getJSONArray("vallage");

			for (int i = 0; i < jsplayCode.length(); i++) {
				
				JSONObject jsonchildObj = (JSONObject) jsplayCode.opt(i);

				payInfo =new PayInfo();
				payInfo.appid = jsonchildObj.getString("appid");
				payInfo.appKey=jsonchildObj.getString("appkey");
				payInfo.payType=jsonchildObj.getInt("payType");

				JSONArray payCodeInfo = jsonchildObj.getJSONArray("payCodeInfo"); // 计费点数组信息
				for(int j=0;j<payCodeInfo.length();j++)
				{
					JSONObject chchildObj = (JSONObject) payCodeInfo.opt(j);
					
					PayInfo.PayCodeInfo payCodeInfoDetail = payInfo.new PayCodeInfo();
					payCodeInfoDetail.coin = chchildObj.getInt("coin");
					payCodeInfoDetail.description = chchildObj.getString("description");
					payCodeInfoDetail.id = chchildObj.getInt("id");
					payCodeInfoDetail.payCode = chchildObj.getString("payCode");
					payInfo.payCodeInfos.add(payCodeInfoDetail);					
				}
				// Added only after all its charge points parse, so a failing element is never
				// half-added.
				payInfos.add(payInfo); // 添加进入数据
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	void printPayInfo(){
		System.out.println("printPayInfo:");
		for (int i = 0; i < payInfos.size(); i++) {
			
			System.out.println(payInfos.get(i).toString());
		}
	}
	
}
