/*
 * Hosts the DroidGap web page index.html and covers it with a splash made of a background image,
 * an animated logo and a startup text. onCreate adds the splash, exposes JSInterfaceExport to page
 * scripts as "controller", and hands this activity, the web view and jsCallbackHandler to the
 * GaldanoSDKRuntime singleton. The interface reports startup progress through
 * startupProgressHandler: code 100 removes the splash and code 102 asks whether to exit. The back
 * key is forwarded to the page script.
 */
package com.galdano.enterprise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.phonegap.DroidGap;
import com.galdano.androidlib.android.JSInterfaceExport;
import com.galdano.androidlib.android.GaldanoSDKRuntime;

import java.util.TimerTask;

public class MainActivity extends DroidGap {
	/**
	 * Static, so it is tied to the looper of the thread that first loads this class. Each
	 * message's obj must be a String URL, for example a javascript: call, and it is loaded into
	 * the runtime's web view.
	 */
	private static Handler jsCallbackHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			GaldanoSDKRuntime.getInstance().getWebkit().loadUrl((String) msg.obj);
		}
	};
	
    public ImageView backgroundpic;
    private GifView logoGif;
    public JSInterfaceExport jsi = new JSInterfaceExport();
    public TextView startupMessage;
    /**
     * Set to this in addImageView; the startup handler uses it to reach root.
     */
    public MainActivity me;
    private int testIndex = 0;
    private TimerTask testTask = new TimerTask(){
		@Override
		public void run() {
		}};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addImageView();
        super.loadUrl("file:///android_asset/index.html");
        jsi.setStartupProgressHandler(startupProgressHandler);
        
        // Page scripts reach the JSInterfaceExport object under the name "controller".
        appView.addJavascriptInterface(jsi, "controller");
        
        // The runtime singleton stores the context, web view and message handler; the key handler
        // and the startup handler both rely on getWebkit returning this appView.
        GaldanoSDKRuntime.getInstance().setContext(this);
        GaldanoSDKRuntime.getInstance().setWebkit(appView);
        GaldanoSDKRuntime.getInstance().setMessageHandler(jsCallbackHandler);
        
    }
    
    private void exitApp(){
    	new AlertDialog.Builder(this).setTitle("退出")
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage("你确定退出吗?")
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming kills the whole process immediately instead of finishing the
				// activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
    }
    
    // 102: ask to exit; 100: startup finished, remove the splash views
    private Handler startupProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
        	// Code 102 is checked outside the null guard, so the exit dialog still works after the
        	// splash is gone.
        	if(msg.what==102){
        		exitApp();
        	}
            // backgroundpic becomes null after the first 100, so a repeated 100 does nothing
            // instead of removing views twice.
            if (backgroundpic != null)
                switch (msg.what) {
                    case 100 :
                    	me.root.removeView(backgroundpic);
                    	me.root.removeView(logoGif);
                    	me.root.removeView(startupMessage);
                    	backgroundpic = null;
                    	logoGif = null;
                    	startupMessage = null;
                        break;
                    default :
                        break;
                }
        }
    };
    public void addImageView() {
        me = this;
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        backgroundpic = new ImageView(this);
        backgroundpic.setBackgroundResource(R.drawable.startbg5);
        
        backgroundpic.setLayoutParams(backgroundParams);
        
        root.addView(backgroundpic,0);
        //增加gif
        logoGif = new GifView(this);
        logoGif.setGifImage(R.drawable.startbg);
        logoGif.setGifImageType(GifView.GifImageType.COVER);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The logo's left margin centres a 280-pixel-wide area, and its top margin places it at 65
        // percent of the screen height.
        logoParams.leftMargin = uflogoLeftMargin();
        logoParams.topMargin = uflogoTopMargin();
        
        logoGif.setLayoutParams(logoParams);
        root.addView(logoGif,1);
        //Set text
        startupMessage = new TextView(this);
        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The startup text sits 100 pixels to the right of the logo's left edge, at the same top.
        messageParams.leftMargin = logoParams.leftMargin + 100;
        messageParams.topMargin = logoParams.topMargin;
        startupMessage.setLayoutParams(messageParams);
        startupMessage.setText(R.string.StartUp);
        root.addView(startupMessage,2);
    }
    
    /**
     * For example, a 1080-pixel-wide display gives (1080 - 280) / 2 = 400.
     */
    public int uflogoLeftMargin() {
        Display display = getWindowManager().getDefaultDisplay();
        int left = display.getWidth();
        left = (left - 280) / 2;
        return left;
    }
    
    public int uflogoTopMargin() {
        Display display = getWindowManager().getDefaultDisplay();
        int top = display.getHeight();
        // The cast truncates the result; for example, a height of 1920 gives 1248.
        top = (int) (top * 0.65);
        return top;
    }
    
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event){
        boolean isHandle = false;
        
        // The back key is always given to the page's GaldaNoSDK.onKeyBack and never reaches the
        // default handling, so the activity is not closed by this key.
        if(event.getAction()== KeyEvent.ACTION_DOWN &&event.getKeyCode()==KeyEvent.KEYCODE_BACK)
        {
        	GaldanoSDKRuntime.getInstance().getWebkit().loadUrl("javascript:GaldaNoSDK.onKeyBack();");
            
            isHandle = true;
        }
        // Every key except a back press goes to DroidGap's default handling.
        if(!isHandle)
            isHandle = super.onKeyDown(keyCode, event);
        return isHandle;
    }
    
}
