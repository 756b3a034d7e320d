/*
 * Receives JPush broadcasts and turns each received notification into a stored message and a
 * JavaScript report. onReceive logs registration, unregistration, custom-message and unknown
 * actions. For a received notification, getMessage first copies the alert, title and extras-JSON
 * fields into a plain Bundle. A new thread then fills in defaults, saves a Msg tied to the stored
 * PU's id, and sends a MessageReport JSON to the script function named through setCallbackMethod.
 * That static name is shared by every receiver instance, so it has to be set before a notification
 * arrives for the report to be sent.
 */
package com.galdano.androidlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galdano.androidlib.android.GaldanoSDKRuntime;
import com.galdano.androidlib.database.Msg;
import com.galdano.androidlib.database.PU;
import com.galdano.androidlib.util.DateUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";

	/**
	 * Name of the script function that receives MessageReport JSON. It is static so it outlives
	 * each receiver object. While it is null or empty, messages are still stored but nothing is
	 * sent to the script.
	 */
	private static String callbackMethod;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		// Built for every broadcast, but only the notification branch reads it; it is final so the
		// Runnable below can capture it.
		final Bundle message = getMessage(bundle);
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "Registration Id : " + regId);
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "UnRegistration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "receive a message:" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG,"onReceive in receive gogoogo");
            // The database insert and the script call run on a separate thread rather than inside
            // onReceive itself.
            new Thread(new Runnable(){
	            public void run(){
	    			String nuid = message.getString("nuid");
					// Fields that are missing or empty get fallbacks: nuid, title and content
					// become "", type becomes "0", and reporttime becomes the current time
					// formatted by DateUtil.
					if(nuid==null || nuid.length()==0)
						nuid = "";
					String type = message.getString("type");
					if(type==null || type.length()==0)
						type = "0";
					String time = message.getString("reporttime");
					if(time==null || time.length()==0)
						time=DateUtil.dateToString(new Date());
					String title = message.getString("title");
					if(title==null || title.length()==0)
						title = "";
					String content = message.getString("content");
					if(content==null || content.length()==0)
						content = "";
					Msg msg = new Msg();
					PU pu = new PU();
					PU rPU =pu.queryPU(context);
					Log.i(TAG,"onReceive - i wannt to ");
					// A message is saved and reported only when a PU record with a non-null id
					// exists; otherwise the parsed notification is dropped.
					if(rPU!=null&&rPU.getPuId()!=null){
						Log.i(TAG,"onReceive - not go in here ");
						msg.setControllerId(rPU.getPuId());
						msg.setNuid(nuid);
						msg.setReporttime(time);
						msg.setType(type);
						msg.setTitle(title);
						msg.setContent(content);
						// The id returned by the insert becomes the report's "id", so the script
						// can refer to the stored row.
						int newId = msg.addToDataBase(context);
						JSONObject reportJson = new JSONObject();
						try {
							reportJson.put("id", newId);
							reportJson.put("type", type);
							reportJson.put("content", content);
							// The icon id is fixed at 3000 and the description is empty for every
							// pushed message.
							reportJson.put("iconid", 3000);
							reportJson.put("description", "");
							reportJson.put("time", time);
							// For example, nuid "n1" and type "2" give
							// {"reportType":"MessageReport","nuId":"n1","report":{"id":newId,"type":"2",...}}.
							JSONObject responseJson = new JSONObject();
							responseJson.put("reportType", "MessageReport");
							responseJson.put("nuId", nuid);
							responseJson.put("report", reportJson);
							Log.i("","auto onReport callbackMethod:" + callbackMethod);
							Log.i("","auto onReport :" + responseJson.toString());
							// Both a null and an empty callback name skip the call.
							if(!"".equals(callbackMethod) && callbackMethod!=null){
								GaldanoSDKRuntime.getInstance().callJs(callbackMethod,responseJson.toString());
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
	            }
	        }).start();
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}
	
	/**
	 * The name is read when each notification thread builds its report, so it applies to
	 * notifications processed after this call.
	 */
	public static void setCallbackMethod(String method){
		callbackMethod = method;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Only EXTRA_NOTIFICATION_ID is read as an int; every other key is read with getString,
		// which yields null for values that are not strings.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Maps JPush keys to plain ones: ALERT becomes "content", NOTIFICATION_CONTENT_TITLE becomes
	 * "title", and reporttime, type and nuid come from the EXTRA JSON string. Absent keys are left
	 * out so the notification thread falls back to its defaults.
	 */
	private Bundle getMessage(Bundle bundle){
		Bundle message = new Bundle();
		String content = "";
		String key = "";
		key = "cn.jpush.android.ALERT";
		try{
			content=bundle.getString(key);
			if(content!=null)
				message.putString("content", content);
		}catch(Exception e){
			Log.d(TAG, "title is null");
		}
		key = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
		try{
			content=bundle.getString(key);
			if(content!=null)
				message.putString("title", content);
		}catch(Exception e){
			Log.d(TAG, "content is null");
		}
		//Extras
		key = "cn.jpush.android.EXTRA";
		// EXTRA has to be a JSON object string; if it cannot be parsed, the stack trace is printed
		// and only content and title are returned.
		content=bundle.getString(key);
		if(content!=null){
			try {
				JSONObject json = new JSONObject(content);
				// Each field has its own try because JSONObject.getString throws when a key is
				// missing. For example, {"type":"1"} still yields type alone.
				try{
					String time = json.getString("reporttime");
					if(time!=null)
						message.putString("reporttime", time);
				}catch(Exception e){
					Log.d(TAG, "time is null");
				}
				try{
					String type = json.getString("type");
					if(type!=null)
						message.putString("type", type);
				}catch(Exception e){
					Log.d(TAG, "type is null");
				}
				try{
					String nuid = json.getString("nuid");
					if(nuid!=null)
						message.putString("nuid", nuid);
				}catch(Exception e){
					Log.d(TAG, "nuid is null");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return message;
	}
}
