/*
 * Checks a remote server for a newer app version and for a notice shown only once. CheckUpdate
 * reads the installed version name and a remote version text, parses both as floats and compares
 * them. The caller then shows UpdateAvailable or NoNewUpdate, and UpdateAvailable reads
 * LastVersion, so it must come after CheckUpdate. CheckNotification runs AsyncCustomVer, which
 * downloads a JSON config off the main thread and, back on the main thread, posts a notification
 * only when the notice ID differs from the one last stored.
 */
package com.prisavan.ramadan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

public final class appupdater {

	public static final String URL = "http://updates.example/app-store/src/ramadan/config.txt"; 
	/**
	 * Both versions are set only by CheckUpdate and stay 0 until it runs.
	 */
	private float CurrentVersion;
	private float LastVersion;
	
	private Context ctx;

	public appupdater(Context c){
		this.ctx = c;
	}
	
	////////////Check Custom Server
	public void CheckNotification(){
		
		AsyncCustomVer async = new AsyncCustomVer();
		async.execute();
	}
	
	
	public Boolean CheckUpdate(){
		
		// Example: installed 1.2 and remote 1.3 give true, and equal values give false. An empty
		// or non-numeric string makes Float.valueOf throw NumberFormatException.
		CurrentVersion = Float.valueOf(getVersionName());
		LastVersion = Float.valueOf(getLastVersion());
		
		if (LastVersion > CurrentVersion){
			return true;
		}
		else
			return false;
	}

	
	
	public void UpdateAvailable(){

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
		 
		alertDialog.setTitle("بروز رسانی");
		// LastVersion prints as a float, so remote text 1.30 appears as 1.3.
		alertDialog.setMessage("آخرین نسخه موجود " + String.valueOf(LastVersion) + " می باشد آیا می خواهید به نسخه جدید ارتقا دهید؟");
		alertDialog.setIcon(R.drawable.ic_dialog);

		alertDialog.setPositiveButton("دانلود",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the store page in whichever app handles the view intent.
						Intent updateIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://cafebazaar.ir/app/?id=com.prisavan.ramadan"));
						ctx.startActivity(updateIntent);
					}
				});
		
		alertDialog.setNegativeButton("انصراف",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		
		alertDialog.show();
		

	}

	public String getLastVersion() {

		// This default is returned whenever the download throws, so an unreachable server makes
		// the remote version count as 1.0.
		String  lv = "1.0";
		
		try {
		    
		    URL updateURL = new URL("http://updates.example/app-store/src/ramadan/ver.txt");
		    
		    URLConnection conn = updateURL.openConnection();
		    
		    InputStream is = conn.getInputStream();
		    
		    BufferedInputStream bis = new BufferedInputStream(is);
		     
		    ByteArrayBuffer baf = new ByteArrayBuffer(50);
		    
		    int current = 0;

		    // Copies the body one byte at a time; the buffer grows past its initial 50 bytes as
		    // needed.
		    while((current = bis.read()) != -1){
		       baf.append((byte)current);
		    }
		    bis.close();

		    
		    // Decoded with the platform default charset and not trimmed. Float.valueOf ignores
		    // surrounding whitespace, so a trailing newline still parses.
		    lv = new String(baf.toByteArray());

		    }
		catch (Exception e) {
			}
		
		return lv;
		
	}

	public void NoNewUpdate(){
		
		AlertDialog alertDialog = new AlertDialog.Builder(
				ctx).create();

		alertDialog.setTitle("پیغام");
		alertDialog.setMessage("نسخه نصب شده آخرین نسخه موجود می باشد");
		alertDialog.setIcon(R.drawable.ic_dialog);

		alertDialog.setButton("تایید", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertDialog.show();
		
	}

    public String getVersionName(){

    	PackageManager pm = ctx.getPackageManager();
    	// An empty string is returned if the package lookup fails.
    	String v = "";
    	try{
    		PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
    		v = pi.versionName;
    	}catch(PackageManager.NameNotFoundException e){
    	
    	}
        return v;
    }

    ////// AsyncTask CheckCustomServer
    public class AsyncCustomVer extends AsyncTask<String, String, Boolean> {
    	
    	/**
    	 * Holds the downloaded body. doInBackground writes it and onPostExecute reads it, and
    	 * AsyncTask runs onPostExecute afterwards on the main thread.
    	 */
    	String result= "null";
    	@Override
    	protected void onPreExecute() {
    	    super.onPreExecute();

    	            
    	}

    	@Override
    	protected Boolean doInBackground(String... params) {
    	   Boolean status=false;

    		try {
    		    
    		    URL updateURL = new URL("http://updates.example/app-store/src/ramadan/config.txt");
    		    
    		    URLConnection conn = updateURL.openConnection();
    		    
    		    InputStream is = conn.getInputStream();
    		    
    		    BufferedInputStream bis = new BufferedInputStream(is);
    		     
    		    ByteArrayBuffer baf = new ByteArrayBuffer(1000);
    		    
    		    int current = 0;

    		    while((current = bis.read()) != -1){
    		       baf.append((byte)current);
    		    }
    		    bis.close();

    		    
    		    result = new String(baf.toByteArray());
    		    // status becomes true only after the whole body has been read. Any exception
    		    // leaves it false, and onPostExecute then does nothing.
    		    status=true;
    		    
    		    

    		    }
    		catch (Exception e) {
    			}
    		
    		return status;
    	}

    	@Override
    	protected void onPostExecute(Boolean resultLocal) {

    	   
    	    if(resultLocal==true){
    	    
    	try{				
    		    // Expects the keys NotificationURL, Notification and NotificationID. Malformed
    		    // JSON or a missing key throws, and the exception is ignored.
    		    JSONObject jsObj = new JSONObject(result);
    		    
    		    String notificationURL = jsObj.getString("NotificationURL");
    		    String notificationMessage = jsObj.getString("Notification");
    		    int notificationID  = jsObj.getInt("NotificationID");
                	                			
        		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(ctx);
        		int localNotifiID = SP.getInt("NotificationId", 0);
        		
        		// The new ID is saved before the notification is posted, so each notice is shown
        		// once. A remote ID equal to the stored one, including 0 on a first run, posts
        		// nothing.
        		if(localNotifiID != notificationID){   
        			                			
        		  SharedPreferences.Editor editor = SP.edit();
        		  editor.putInt("NotificationId", notificationID);
        		  editor.commit();

        		  NotificationData NotificationAlarm = new NotificationData(ctx);
        		  // The notification opens DialogNotificationActivity and carries the notice URL.
        		  NotificationAlarm.SetNotification(R.drawable.icon, "خبر جدید",notificationMessage, DialogNotificationActivity.class, notificationURL );

        		}
    		    
    		    
    	    }
    	catch(Exception e){
    			}
    		}

    	}
    }

}
