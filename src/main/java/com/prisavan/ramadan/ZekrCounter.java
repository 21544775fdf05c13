/*
 * Counts taps on a counter button and keeps the total and a selected phrase in a private
 * SharedPreferences file, so both survive restarts. onCreate restores the count and the phrase,
 * fills the views and wires four buttons. The counter button increments and saves, and plays a
 * sound with two rotating images on every multiple of 33. Reset clears the count after
 * confirmation, the phrase button picks from a fixed list, and back saves and closes. The field
 * zekr is the one in-memory count that every handler shares, and each change to it is committed to
 * storage.
 */
package com.prisavan.ramadan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ZekrCounter extends Activity {
	/**
	 * In-memory count; every handler that changes or leaves the screen writes this value back
	 * under the key zekrCount.
	 */
	int zekr = 0;
	private static final String USER_PREFS = "MyPref";
	private String zekrName = null;
	@Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.zekr_counter);
    
    // get data
    SharedPreferences sharedPreferences = getSharedPreferences(USER_PREFS,
            MODE_PRIVATE);
    zekr = sharedPreferences.getInt("zekrCount", 0);
    // Falls back to a fixed placeholder label when no phrase has been picked yet.
    zekrName = sharedPreferences.getString("zekrname", "انتخاب ذکر");
	TextView tvTextDoa = (TextView) findViewById(R.id.tvDoaShow);
	tvTextDoa.setText(zekrName);
	showCount(zekr);
	
	ImageButton addButton = (ImageButton) findViewById(R.id.btnCounter);
	addButton.setOnClickListener(new View.OnClickListener(){
		  
		  public void onClick(View v) {
		    
		    // The round check runs after the increment, so taps reaching 33, 66 or 99 trigger it.
		    // A count restored as 33 does not trigger it again until it reaches 66.
		    zekr++;
		    if(zekr%33 == 0){
		    	completRound();
		    }
		    SharedPreferences sharedPreferences = getSharedPreferences(
					USER_PREFS, MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("zekrCount", zekr);
			// commit writes synchronously, so the new count is on disk before the display changes.
			editor.commit(); 
		    showCount(zekr);
		  }
	});

	ImageButton resetButton = (ImageButton) findViewById(R.id.btnRefresh);
	resetButton.setOnClickListener(new View.OnClickListener(){
		  
		public void onClick(View v) {
			// show dialog
			resetMessage();
		}
	});
	
	ImageButton backButton = (ImageButton) findViewById(R.id.btnBack);
	backButton.setOnClickListener(new View.OnClickListener(){
		  
		public void onClick(View v) {
		    SharedPreferences sharedPreferences = getSharedPreferences(
		    		USER_PREFS, MODE_PRIVATE);
	        SharedPreferences.Editor editor = sharedPreferences.edit();
	        // Saving before finish keeps the last value; the transition call after finish sets the
	        // exit animation.
	        editor.putInt("zekrCount", zekr);
	        editor.commit();
			finish();
		    overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
		}
	});
	
	ImageButton btnDoa= (ImageButton) findViewById(R.id.btnDoa);
	btnDoa.setOnClickListener(new View.OnClickListener(){
		  
		public void onClick(View v) {
	          
	          // The labels themselves are saved, so the stored name is the tapped label text, not
	          // an index into this array.
	          final CharSequence[] items = {" \u0627\u0644\u0644\u0647 \u0627\u06a9\u0640\u0628\u0640\u0631", "\u0627\u0644\u0640\u062d\u0640\u0645\u0640\u062f\u0644\u0644\u0647", "سبحان الله", "صلوات", "لا اله الاّ الله", "لا حول و لا قوّة الاّ بالله", 
	        		 "یا عزیز", "سبحان الله و بحمده"};
	          AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
	          builder.setTitle("ذکر را انتخاب کنید");
	          builder.setItems(items, new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int item) {
	            	  
	            	  SharedPreferences sharedPreferences = getSharedPreferences(
	          				USER_PREFS, MODE_PRIVATE);
			          	SharedPreferences.Editor editor = sharedPreferences.edit();
			          	TextView tvDoa = (TextView) findViewById(R.id.tvDoaShow);
			       		tvDoa.setText(items[item]);
			       		// The cast holds because every entry is a String literal.
			       		editor.putString("zekrname", (String) items[item]);
						editor.commit();
	              }
	          });
	          AlertDialog alert = builder.create();
	          alert.show();
		}
	});
	
	// The custom font applies only to the counter digits, not to the phrase label.
	Typeface fontNazanin = Typeface.createFromAsset(getAssets(),
	"fonts/BNAZANIN.TTF");
	TextView tv1 = (TextView) findViewById(R.id.tvCounter);
	tv1.setTypeface(fontNazanin);
	
    }
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back does the same as the on-screen back button: save, finish, animate. Other
        // keys go straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	SharedPreferences sharedPreferences = getSharedPreferences(
        			USER_PREFS, MODE_PRIVATE);
	        SharedPreferences.Editor editor = sharedPreferences.edit();
	        editor.putInt("zekrCount", zekr);
	        editor.commit();
    		finish();
	    	overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    	} 
        return super.onKeyDown(keyCode, event);
    }
	
	
	public void showCount(int count){
		
		TextView tvCount = (TextView) findViewById(R.id.tvCounter);
		tvCount.setText(String.valueOf(count));
	}
	
	private void resetMessage(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(ZekrCounter.this);
        // Because the dialog is not cancelable, it closes only through one of its two buttons.
        builder.setMessage("ذکر شمار صفر شود ؟")  
               .setCancelable(false)  
               .setPositiveButton("بله", new DialogInterface.OnClickListener() {  
                   public void onClick(DialogInterface dialog, int id) {  
                	   	// Reset zeroes the field, the stored value and the display together, so
                	   	// the three stay equal.
                	   	zekr = 0;
                	   	SharedPreferences sharedPreferences = getSharedPreferences(
                   				USER_PREFS, MODE_PRIVATE);
               	        SharedPreferences.Editor editor = sharedPreferences.edit();
               	        editor.putInt("zekrCount", zekr);
               	        editor.commit();
               	        showCount(zekr);
                   }  
               })  
               .setNegativeButton("خیر", new DialogInterface.OnClickListener() {  
                   public void onClick(DialogInterface dialog, int id) {  
                        dialog.cancel();  
                   }  
               });  
        final AlertDialog alert = builder.create();  
        alert.show();  
	}
	
	private void completRound(){
		// A new player is created for each round and frees itself in its completion listener, so
		// overlapping rounds each use their own player.
		MediaPlayer zekrSound = MediaPlayer.create(this, R.raw.zekr);
		zekrSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		zekrSound.start();
		
		ImageView pattern1 = (ImageView) findViewById(R.id.imgPattern1);
		Animation rotate1 = AnimationUtils.loadAnimation(this, R.anim.rotate1);
		pattern1.startAnimation(rotate1);
		
		// The second pattern uses its own animation resource, separate from the first.
		ImageView pattern2 = (ImageView) findViewById(R.id.imgPattern2);
		Animation rotate2 = AnimationUtils.loadAnimation(this, R.anim.rotate2);
		pattern2.startAnimation(rotate2);
	}

}
