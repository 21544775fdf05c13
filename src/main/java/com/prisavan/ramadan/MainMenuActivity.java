/*
 * Drives the main screen: it resolves a latitude and longitude, computes today's and tomorrow's
 * prayer times with PrayTime, shows them on pages of a swipeable ViewFlipper, and schedules or
 * cancels one AlarmManager broadcast per sound preference. The fields lant, lont and timeZone are
 * the shared state: locationFinder writes the coordinates, setInterface and setAlarm write the
 * offset, and setTableColorRow reads all three, so locationFinder has to run before the others.
 * onCreate builds views and listeners, clears request codes 0 to 7 with resetIntents, then
 * schedules alarms; onResume repeats the alarm, moon, checkbox, row-highlight and widget steps. A
 * background task checks for an app update only on a first load with a network.
 */
package com.prisavan.ramadan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.joda.time.Chronology;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

/**
 * The activity keeps no saved instance state; every value below is rebuilt from preferences,
 * location and the clock in onCreate and onResume.
 */
public class MainMenuActivity extends Activity {
	/**
	 * Both coordinates stay 0.0 until locationFinder sets them, either by parsing a "lat,lon"
	 * preference string or from the last GPS fix.
	 */
	private double lant; //latitude
	private double lont; //longitude
	/**
	 * Assigned only in the GPS branch of locationFinder, so it is null whenever the GPS preference
	 * is off.
	 */
	private LocationManager lm; //locationManager
	/**
	 * Hour offset handed to PrayTime; setInterface and setAlarm overwrite it from preferences, and
	 * setTableColorRow uses whatever value they left, so it relies on one of them having run
	 * first.
	 */
	private Double timeZone = 4.5;
	int pageNum = 0;
	/**
	 * Copied from the launching intent's "firstLoad" extra; with no extras it stays false and the
	 * update check in onCreate is skipped.
	 */
	private Boolean firstLoad = false;
	/**
	 * Becomes true only after the update task was started, so the settings and gallery buttons
	 * call cancel only on a task that exists.
	 */
	private Boolean IsBackgroundUpdate = false;
	private CheckLastUpdate CheckUpdate;
	/**
	 * Thresholds for onFling in MotionEvent pixels and pixels per second: a horizontal move over
	 * 120 at a speed over 200 flips the page, unless the vertical drift exceeds 250.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Name of the private preference file that stores the last GPS fix under "gpslocation", kept
	 * apart from the default preferences that hold the user settings.
	 */
	private static final String USER_PREFS = "MyPref";
	
	
	/**
	 * Holds the four inflated pages in the order added in onCreate; MyGestureDetector moves
	 * between them with showNext and showPrevious.
	 */
	private ViewFlipper vf;
	/**
	 * Loaded once in onCreate and reused on every fling: the left pair goes with showNext, the
	 * right pair with showPrevious.
	 */
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	
	/**
	 * Returning true consumes the down event, so the flipper keeps receiving the rest of the
	 * gesture, which the detector needs to report a fling.
	 */
	View.OnTouchListener gestureListener;
	
	/**
	 * The order of the calls here matters: views and listeners first, then locationFinder sets
	 * coordinates, setInterface fills the times, resetIntents clears old alarms, and alarmManager
	 * schedules the enabled ones before checkbox state, row highlight and widgets are refreshed.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, otherwise the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE); 
    setContentView(R.layout.mainlayout);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
    firstLoad = extras.getBoolean ( "firstLoad" );
    }
    
  //check for update 
 	if(isOnline(this) && firstLoad)
 	{
 		// Any exception from starting the task or the notification check is swallowed, so the rest
 		// of the screen is still built when the update check fails.
 		try{
 			CheckUpdate  = new CheckLastUpdate(MainMenuActivity.this);
 			CheckUpdate.execute();
 			// Set only after execute returns; if construction or execute throws, the flag stays
 			// false and the buttons never try to cancel.
 			IsBackgroundUpdate = true;
 			appupdater appupdate = new appupdater(getBaseContext());
 			appupdate.CheckNotification();
 		}
 		catch (Exception e) {}
 	}
 	
 		
    slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.left_in);
    slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.left_out);
    slideRightIn = AnimationUtils.loadAnimation(this, R.anim.right_in);
    slideRightOut = AnimationUtils.loadAnimation(this, R.anim.right_out); 
    vf = (ViewFlipper) this.findViewById(R.id.vfMain);
    //set views
    LayoutInflater inflater = getLayoutInflater();
    // Pages are inflated without a parent; the order of the addView calls below fixes the page
    // order that swipes walk through.
    View ViewToday = inflater.inflate(R.layout.mainlayout_today, null);
    View ViewTomorrow = inflater.inflate (R.layout.mainlayout_tomorrow, null);
    View ViewAdeie = inflater.inflate (R.layout.mainlayout_adeie, null);
    View ViewOpenWindow = inflater.inflate (R.layout.mainlayout_openwindow, null);
    //add to view flipper
    vf.addView (ViewToday);
    vf.addView (ViewTomorrow);
    vf.addView (ViewAdeie);
    vf.addView (ViewOpenWindow);
    
    //Gesture detection
    MyGestureDetector myges = new MyGestureDetector();
    // Declared final so the anonymous touch listener can forward every event to it.
    final GestureDetector det = new GestureDetector(myges);
    gestureListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            det.onTouchEvent(event);
            return true;
        }
    };
    
    //set on touch to it
    vf.setOnTouchListener(gestureListener);
    
	
    //set on click on about us button
    ImageButton btnAboutUs = (ImageButton) findViewById(R.id.btnAboutUs);
    btnAboutUs.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Started for a result with request code 0; this activity stays on the back stack,
			// unlike with the settings and gallery buttons.
			Intent intent = new Intent(getApplicationContext(), AboutUs.class);
			startActivityForResult(intent, 0);
			MainMenuActivity.this.overridePendingTransition (R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
		}
	});

    //set on click setting button
    ImageButton btnSetting = (ImageButton) findViewById(R.id.btnSetting);
    btnSetting.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// After starting Preferences this screen finishes itself, and a running update task is
			// cancelled, so its onPostExecute, which would show an update prompt, does not run.
			Intent settingsActivity = new Intent(MainMenuActivity.this, Preferences.class);
			startActivity(settingsActivity);
			MainMenuActivity.this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom );
			MainMenuActivity.this.finish();
			if(IsBackgroundUpdate)
 				CheckUpdate.cancel(true);
		}
	});

    //set on click gallery button
    ImageButton btnGallery = (ImageButton) findViewById(R.id.btnGallery);
    btnGallery.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same pattern as the settings button: the main screen is finished and a started
			// update task is cancelled.
			Intent galleryActivity = new Intent(MainMenuActivity.this, GalleryViewActivity.class);
			startActivity(galleryActivity);
			MainMenuActivity.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top );
			MainMenuActivity.this.finish();
			if(IsBackgroundUpdate)
 				CheckUpdate.cancel(true);
		}
	});
    
	 //moon image and doa
    doa_moonPhase();

    //set custom font for text views
    Typeface fontNazanin = Typeface.createFromAsset(getAssets(), "fonts/BNAZANIN.TTF"); //farsi font file
    
    //text views for today
    TextView tv1 =(TextView) findViewById(R.id.tvFajrTime);
    TextView tv2 =(TextView) findViewById(R.id.tvIshraaqTime);
    TextView tv3 =(TextView) findViewById(R.id.tvZuhrTime);
    TextView tv4 =(TextView) findViewById(R.id.tvAsrTime);
    TextView tv5 =(TextView) findViewById(R.id.tvMaghribTime);
    TextView tv6 =(TextView) findViewById(R.id.tvIshaTime);
    // text views for tomorrow
    TextView tv1_ =(TextView) findViewById(R.id.tvFajrTimeTomorrow);
    TextView tv2_ =(TextView) findViewById(R.id.tvIshraaqTimeTomorrow);
    TextView tv3_ =(TextView) findViewById(R.id.tvZuhrTimeTomorrow);
    TextView tv4_ =(TextView) findViewById(R.id.tvAsrTimeTomorrow);
    TextView tv5_ =(TextView) findViewById(R.id.tvMaghribTimeTomorrow);
    TextView tv6_ =(TextView) findViewById(R.id.tvIshaTimeTomorrow);
    //set font type and size
    tv1.setTypeface(fontNazanin); tv2.setTypeface(fontNazanin); tv3.setTypeface(fontNazanin); tv4.setTypeface(fontNazanin); tv5.setTypeface(fontNazanin); tv6.setTypeface(fontNazanin); tv1.setTextSize(19); tv2.setTextSize(19); tv3.setTextSize(19); tv4.setTextSize(19); tv5.setTextSize(19); tv6.setTextSize(19);
    // Tomorrow's views get the same font and size as today's; the float form of setTextSize is in
    // scaled pixels.
    tv1_.setTypeface(fontNazanin); tv2_.setTypeface(fontNazanin); tv3_.setTypeface(fontNazanin); tv4_.setTypeface(fontNazanin); tv5_.setTypeface(fontNazanin); tv6_.setTypeface(fontNazanin); tv1_.setTextSize(19); tv2_.setTextSize(19); tv3_.setTextSize(19); tv4_.setTextSize(19); tv5_.setTextSize(19); tv6_.setTextSize(19);

    //date
    TextView tvDate =(TextView) findViewById(R.id.tvTodayDate);
    TextView tvDate_ =(TextView) findViewById(R.id.tvTomorrowDate);
    tvDate.setTypeface(fontNazanin);
    tvDate_.setTypeface(fontNazanin);
    tvDate.setTextSize(19);
    tvDate_.setTextSize(19);
    
    //under moon
    TextView tvUnderMoon =(TextView) findViewById(R.id.tvUnderMoon);
    // The caption under the moon image uses a larger size than the time views.
    tvUnderMoon.setTypeface(fontNazanin);
    tvUnderMoon.setTextSize(22);

    //set on click ZekrCounter button
    ImageButton btnZekrCounter = (ImageButton) findViewById(R.id.btnZekrCounter);
    btnZekrCounter.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opened for a result like the about screen, so this activity is not finished.
			Intent zekrCounterActivity = new Intent(MainMenuActivity.this, ZekrCounter.class);
			startActivityForResult(zekrCounterActivity, 0);
			MainMenuActivity.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
		}
	});
    //find location and set listeners
    locationFinder();
    
    // Needs lant and lont from locationFinder; it also sets timeZone, which setTableColorRow reads
    // later.
    setInterface();
    
    //reset pending intents before setting the alarms
    resetIntents();
    
    //SharedPreferences for alarm manangment
    alarmManager();
    
    // Only reflects stored preferences on the checkboxes; scheduling already happened in
    // alarmManager.
    setCheckBox();
    
    setTableColorRow();
    //update the widget
  	widgetUpdate();
}
  
    //alarm Preferences
	public void alarmManager(){
	    // Reads seven boolean preferences and for each either schedules through setAlarm or
	    // cancels the broadcast with the matching request code. Mapping (list index, advance
	    // minutes, request code): sahar (0, "timeset", 1), fajr (0, 0, 2), zuhr (2, 0, 3), asr (3,
	    // 0, 7), rabana (5, 6, 4), maghrib (5, 0, 5), isha (6, 0, 6). Rabana and maghrib default
	    // to on, the others to off.
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    boolean chBoxDoaSahar = prefs.getBoolean("checkboxPrefSahar", false);
	    boolean chBoxAzanSobh = prefs.getBoolean("checkboxPrefAzanSob", false);
	    boolean chBoxAzanZohr = prefs.getBoolean("checkboxPrefAzanZohr", false);
	    boolean chBoxAzanAsr = prefs.getBoolean("checkboxPrefAzanAsr", false);
	    boolean chBoxDoaRabana = prefs.getBoolean("checkboxPrefRaban", true);
	    boolean chBoxAzanMaghreb = prefs.getBoolean("checkboxPrefAzanMaghreb", true);
	    boolean chBoxAzanIsha = prefs.getBoolean("checkboxPrefAzanIsha", false);

	    if(chBoxDoaSahar){
        	// The advance is stored as a string of minutes, default "10"; non-numeric text makes
        	// Integer.valueOf throw. With "10" and a list entry of "04:30" the alarm is set for
        	// 04:20.
        	String timeSetString = prefs.getString("timeset", "10");
        	int timeSetInt = Integer.valueOf(timeSetString); //minutes
            setAlarm(0,timeSetInt,1); //1 for id
        }
	    else{
	    	// FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the toast
	    	// appears only when an alarm was really cancelled; matching ignores extras, so this
	    	// finds the one setAlarm created with a "soundId" extra.
	    	Intent myIntent = new Intent(this, MyScheduledReceiver.class);
        	PendingIntent DisplayIntent = PendingIntent.getBroadcast(getApplicationContext() ,1, myIntent, PendingIntent.FLAG_NO_CREATE);
        	
         	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
         	if(DisplayIntent!=null){
         		alarmManager.cancel(DisplayIntent);
         		DisplayIntent.cancel();
         		Toast.makeText(getBaseContext(), "پخش زنگ سحری غیر فعال شد", Toast.LENGTH_LONG).show();
         	}
	    }
	    
	    if(chBoxAzanSobh){
        	// Uses the same list entry as sahar but its own request code, so both alarms can be
        	// set at once.
        	setAlarm(0, 0, 2);
        }
	    else{
	    	Intent myIntent = new Intent(getBaseContext(), MyScheduledReceiver.class);
        	PendingIntent DisplayIntent = PendingIntent.getBroadcast(getApplicationContext() ,2, myIntent, PendingIntent.FLAG_NO_CREATE);
        	
         	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
         	if(DisplayIntent!=null){
         		alarmManager.cancel(DisplayIntent);
         		DisplayIntent.cancel();
         		Toast.makeText(getBaseContext(), "پخش اذان صبح غیر فعال شد", Toast.LENGTH_LONG).show();
         	}
	    }
	if(chBoxAzanZohr){
        	setAlarm(2, 0, 3);
        }
	else{
	    	Intent myIntent = new Intent(getBaseContext(), MyScheduledReceiver.class);
	    	PendingIntent DisplayIntent = PendingIntent.getBroadcast(getApplicationContext() ,3, myIntent, PendingIntent.FLAG_NO_CREATE);
	    	
	     	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	     	if(DisplayIntent!=null){
	     		alarmManager.cancel(DisplayIntent);
	     		DisplayIntent.cancel();
	     		Toast.makeText(getBaseContext(), "پخش اذان ظهر غیر فعال شد", Toast.LENGTH_LONG).show();
	     	}
	    }
	if(chBoxAzanAsr){
        	// Asr takes request code 7 because code 4 belongs to rabana.
        	setAlarm(3, 0, 7);
        }
	else{
	    	Intent myIntent = new Intent(getBaseContext(), MyScheduledReceiver.class);
	    	PendingIntent DisplayIntent = PendingIntent.getBroadcast(getApplicationContext() ,7, myIntent, PendingIntent.FLAG_NO_CREATE);
	    	
	     	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	     	if(DisplayIntent!=null){
	     		alarmManager.cancel(DisplayIntent);
	     		DisplayIntent.cancel();
	     		Toast.makeText(getBaseContext(), "پخش اذان عصر غیر فعال شد", Toast.LENGTH_LONG).show();
	     	}
	    }
	
	if(chBoxDoaRabana){
			// Rabana reads the same entry as maghrib (index 5) but fires six minutes earlier, e.g.
			// "18:30" gives an alarm at 18:24.
			setAlarm(5, 6, 4);
        }
	else{
	    	Intent myIntent = new Intent(getBaseContext(), MyScheduledReceiver.class);
	    	PendingIntent DisplayIntent = PendingIntent.getBroadcast(getApplicationContext() ,4, myIntent, PendingIntent.FLAG_NO_CREATE);
	    	
	     	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	     	if(DisplayIntent!=null){
	     		alarmManager.cancel(DisplayIntent);
	     		DisplayIntent.cancel();
	     		Toast.makeText(getBaseContext(), "پخش دعای ربنا غیر فعال شد", Toast.LENGTH_LONG).show();
	     	}
	    }
	
	if(chBoxAzanMaghreb){
        	setAlarm(5, 0, 5);
        }
	else{
	    	Intent myIntent = new Intent(getBaseContext(), MyScheduledReceiver.class);
	    	PendingIntent DisplayIntent = PendingIntent.getBroadcast(getApplicationContext() ,5, myIntent, PendingIntent.FLAG_NO_CREATE);
	    	
	     	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	     	if(DisplayIntent!=null){
	     		alarmManager.cancel(DisplayIntent);
	     		DisplayIntent.cancel();
	     		Toast.makeText(getBaseContext(), "پخش اذان مغرب غیر فعال شد", Toast.LENGTH_LONG).show();
	     	}
	    }
	
	// Isha is the last list entry, index 6.
	if(chBoxAzanIsha){
        	setAlarm(6, 0, 6);
        }
	 else{
	    	Intent myIntent = new Intent(getBaseContext(), MyScheduledReceiver.class);
	    	PendingIntent DisplayIntent = PendingIntent.getBroadcast(getApplicationContext() ,6, myIntent, PendingIntent.FLAG_NO_CREATE);
	    	
	     	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	     	if(DisplayIntent!=null){
	     		alarmManager.cancel(DisplayIntent);
	     		DisplayIntent.cancel();
	     		Toast.makeText(getBaseContext(), "پخش اذان عشا غیر فعال شد", Toast.LENGTH_LONG).show();
	     	}
	    }
	
	}	//end of prefs alarm
	
	 
	 //set the alarm of pray time automatically in mainmenu
	 public void setAlarm(int time, int alarmSet, int id) //time for pray time, min for advance time before pray time and id for difference id of pending intent
	{
			// Besides scheduling, this refreshes the date and all twelve time views with the
			// freshly read time zone, repeating setInterface's display work.
			TextView tvAzanSobh =(TextView) findViewById(R.id.tvFajrTime);
		    TextView tvToloo =(TextView) findViewById(R.id.tvIshraaqTime);
		    TextView tvAzanZohr =(TextView) findViewById(R.id.tvZuhrTime);
		    TextView tvAsrTime =(TextView) findViewById(R.id.tvAsrTime);
		    TextView tvGhoroob =(TextView) findViewById(R.id.tvMaghribTime);
		    // tvGhoroob and tvAzanMaghreb refer to the same view, so the text from index 5 set
		    // later is the one left on screen; the tomorrow pair below behaves the same way.
		    TextView tvAzanMaghreb =(TextView) findViewById(R.id.tvMaghribTime);
		    TextView tvIsha =(TextView) findViewById(R.id.tvIshaTime);
		    
		    TextView todayDate =(TextView) findViewById(R.id.tvTodayDate);
		    
		    TextView tvAzanSobhTomorrow =(TextView) findViewById(R.id.tvFajrTimeTomorrow);
		    TextView tvTolooTomorrow =(TextView) findViewById(R.id.tvIshraaqTimeTomorrow);
		    TextView tvAzanZohrTomorrow =(TextView) findViewById(R.id.tvZuhrTimeTomorrow);
		    TextView tvAsrTimeTomorrow =(TextView) findViewById(R.id.tvAsrTimeTomorrow);
		    TextView tvGhoroobTomorrow =(TextView) findViewById(R.id.tvMaghribTimeTomorrow);
		    TextView tvAzanMaghrebTomorrow =(TextView) findViewById(R.id.tvMaghribTimeTomorrow);
		    TextView tvIshaTomorrow =(TextView) findViewById(R.id.tvIshaTimeTomorrow);
		    
		 	Intent myIntent = new Intent(this, MyScheduledReceiver.class);
		 	Bundle bundle=new Bundle();
		    // The receiver gets the request code back as the string extra "soundId".
		    bundle.putString("soundId", String.valueOf(id));
		    myIntent.putExtras(bundle);
		    
		    // FLAG_CANCEL_CURRENT drops any existing PendingIntent with this code and builds a new
		    // one, so the new extras take effect.
		    PendingIntent pendingIntent = PendingIntent.getBroadcast
		    		(getApplicationContext() ,id, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		    
		    AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		    
		    SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		    
		  //time Zone calculation
		    boolean tz = SP.getBoolean("timezonecheckbox", false);
		    // The list preference is parsed every call, default "4.5"; non-numeric text throws.
		    timeZone = Double.valueOf(SP.getString("timeZoneListPref", "4.5"));
		    JalaliCalander jl = new JalaliCalander();
		    int month = jl.getDate(Calendar.MONTH);
		    if(!tz)
		    timeZone = 4.5;
		    // With the "timezonecheckbox" preference off, the offset is 4.5, or 3.5 when the month
		    // value from JalaliCalander is above 6; with it on, the chosen value is used
		    // unchanged.
		    if(month>6 && !tz)
		    timeZone = timeZone-1;
		    
		    PrayTime prayTime = new PrayTime();
			// The returned list holds seven time strings in the order labelled below; the
			// parameter time picks which one the alarm uses.
			ArrayList<String> listpray = prayTime.setLocation(lant, lont, timeZone);
			
			String s = listpray.get(time);
			
			todayDate.setText(JalaliCalander.getCurrentShamsidate());
			
			tvAzanSobh.setText(listpray.get(0)); // get pray time for sobh(fajr)
			tvToloo.setText(listpray.get(1)); //ishraaq
			tvAzanZohr.setText(listpray.get(2)); //Zohr
			tvAsrTime.setText(listpray.get(3)); //Asr
			tvGhoroob.setText(listpray.get(4)); //Maghreb(time)
			tvAzanMaghreb.setText(listpray.get(5)); //Maghreb(azan)
			tvIsha.setText(listpray.get(6)); //ISha'a (Eshaa)

			ArrayList<String> tomorrowlistPray = prayTime.setNextDayTime(lant, lont, timeZone);
			
			tvAzanSobhTomorrow.setText(tomorrowlistPray.get(0)); // get pray time for sobh(fajr)
			tvTolooTomorrow.setText(tomorrowlistPray.get(1)); //ishraaq
			tvAzanZohrTomorrow.setText(tomorrowlistPray.get(2)); //Zohr
			tvAsrTimeTomorrow.setText(tomorrowlistPray.get(3)); //Asr
			tvGhoroobTomorrow.setText(tomorrowlistPray.get(4)); //Maghreb(time)
			tvAzanMaghrebTomorrow.setText(tomorrowlistPray.get(5)); //Maghreb(azan)
			tvIshaTomorrow.setText(tomorrowlistPray.get(6)); //ISha'a (Eshaa)
			
			 // Expects "HH:MM" with a two-digit hour: "05:07" gives hour 5 and minute 7, while a
			 // one-digit hour such as "5:07" would make the hour text "5:" and parsing throw.
			 String sHour = s.substring(0,2); // get the first 2 in order to get hours.
		      String sMin = s.substring(3); // minutes after the colon
		      int hour = Integer.valueOf(sHour);
		      int min = Integer.valueOf(sMin);
            
	        // Only the current instant matters here; both calendars start from the same moment so
	        // the comparison below is against now.
	        java.sql.Date dat = new java.sql.Date(System.currentTimeMillis());
	        
	        Calendar cal_alarm = Calendar.getInstance();
	        Calendar cal_now = Calendar.getInstance();
	        cal_now.setTime(dat);
	        cal_alarm.setTime(dat); // compare current time with our chosen alarm time.
	        
	        //get hour and minute from time that we got from tv, and set them in the calendar pattern in order to aet alarm manager
		    
		    cal_alarm.set(Calendar.HOUR_OF_DAY,hour);
	        // Hour, minute and second are replaced on today's date; the millisecond field keeps
	        // its value from the current time.
	        cal_alarm.set(Calendar.MINUTE,min);
	        cal_alarm.set(Calendar.SECOND, 0);
	        
	        //alarmSet is the advance in minutes before the pray time
	        long alarm = alarmSet*60*1000; //minutes to milliseconds
	        // The advance is computed in int milliseconds before widening, which holds for
	        // advances up to about 35,791 minutes.
	        long alarmDif = cal_alarm.getTimeInMillis() - alarm;
	        cal_alarm.setTimeInMillis(alarmDif);
	        
	        // If the advanced time has already passed today, the alarm moves to the same clock
	        // time tomorrow, e.g. now 21:00 and target 04:20 gives 04:20 the next day; the time
	        // itself still comes from today's list.
	        if(cal_alarm.before(cal_now))
	        { //if its in the past increment
	        	cal_alarm.add(Calendar.DATE, 1);
	        }
	        // A one-shot wake-up alarm; setting it with the same PendingIntent replaces any
	        // earlier one, and the next one is scheduled only when alarmManager runs again.
	        alarmManager.set(AlarmManager.RTC_WAKEUP, cal_alarm.getTimeInMillis(),pendingIntent);
	}
	 
	//chk box click listener for every checkBox
	public void onCheckboxClicked(View view) {
		 // Takes a View, the signature of a click handler; each case commits the new checkbox
		 // state before calling alarmManager, because alarmManager reads the preferences back and
		 // would otherwise see the old value.
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		 SharedPreferences.Editor editor = prefs.edit();
	 
	    // Is the view now checked?
	    boolean checked = ((CheckBox) view).isChecked();
	    
	    // Check which checkbox was clicked
	    switch(view.getId()) {
	        // Sahar has no checkbox here; views with other ids fall through the switch and change
	        // nothing.
	        case R.id.chkFajrSound:
	            if (checked){
	            	editor.putBoolean("checkboxPrefAzanSob", true);
	            	editor.commit();
	            	alarmManager();
	            }
	            	
	            else{
	            	editor.putBoolean("checkboxPrefAzanSob", false);
	            	editor.commit();
	            	alarmManager();
	            }
	            
	            break;
	        case R.id.chkZuhrSound:
	            if (checked){
	            	editor.putBoolean("checkboxPrefAzanZohr", true);
	            	editor.commit();
	            	alarmManager();
	            }
	            else{
	            	editor.putBoolean("checkboxPrefAzanZohr", false);
	            	editor.commit();
	            	alarmManager();
	            }
	            break;
	        case R.id.chkAsrSound:
	            if (checked){
	            	editor.putBoolean("checkboxPrefAzanAsr", true);
	            	editor.commit();
	            	alarmManager();
	            }
	            else{
	            	editor.putBoolean("checkboxPrefAzanAsr", false);
	            	editor.commit();
	            	alarmManager();
	            }
	            break;
	        case R.id.chkRabbanaSound:
	            if (checked){
	            	editor.putBoolean("checkboxPrefRaban", true);
	            	editor.commit();
	            	alarmManager();
	            }
	            else{
	            	editor.putBoolean("checkboxPrefRaban", false);
	            	editor.commit();
	            	alarmManager();
	            }
	            break;
	        case R.id.chkMaghribSound:
	            if (checked){
	            	editor.putBoolean("checkboxPrefAzanMaghreb", true);
	            	editor.commit();
	            	alarmManager();
	            }
	            else{
	            	editor.putBoolean("checkboxPrefAzanMaghreb", false);
	            	editor.commit();
	            	alarmManager();
	            }
	            break;
	        case R.id.chkIshaSound:
	            if (checked){
	            	editor.putBoolean("checkboxPrefAzanIsha", true);
	            	editor.commit();
	            	alarmManager();
	            }
	            else{
	            	editor.putBoolean("checkboxPrefAzanIsha", false);
	            	editor.commit();
	            	alarmManager();
	            }
	            break;
	 	    
	    }
	}
	 
	//shows a message when the location signal is too weak
	private void buildAlertMessageNoGps() {
	    // A cancelable dialog whose single negative button just dismisses it; locationFinder shows
	    // it when GPS is enabled but has no last fix.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("سیگنال ارتباطی برای پیدا کردن موقعیت ضعیف می باشد")
	           .setCancelable(true)
	           .setNegativeButton("لغو", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
	}

	
	//find the location from gps when enabled in preferences, else from the chosen city
	private void locationFinder(){

		// Both labels get a fixed placeholder first, then the name of the chosen city a few lines
		// below.
		TextView tvCityName =(TextView) findViewById(R.id.tvCityName);
		TextView tvCityNameTomorrow =(TextView) findViewById(R.id.tvCityNameTommorrow);
		 
		
		 tvCityName.setText("تهران");
		 tvCityNameTomorrow.setText("تهران");
		
			                     LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			                     Criteria criteria = new Criteria();
			                     criteria.setAccuracy(Criteria.ACCURACY_FINE);
			                     criteria.setAltitudeRequired(false);
			                     criteria.setBearingRequired(false);
			                     criteria.setCostAllowed(true);
			                     criteria.setPowerRequirement(Criteria.POWER_LOW);
			                     // With enabledOnly true this picks among enabled providers; the
			                     // result is used only in the branch where GPS is enabled.
			                     String provider = locationManager.getBestProvider(criteria, true);
			                     
			                     SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			                     SharedPreferences sharedPreferences = getSharedPreferences(USER_PREFS,
										Context.MODE_PRIVATE);
			                     
			                     Map<String, String> cities = new HashMap<String, String>();
								 
			 			         // The map is created just above, so this check always passes:
			 			         // keys are coordinate strings from CityValues, values display
			 			         // names from CityArray, paired by index, so the two arrays must
			 			         // be the same length or longer.
			 			         if (cities.isEmpty()) {
			 			                 String[] cityNames= getResources().getStringArray(R.array.CityArray);
			 			                 String[] cityValues = getResources().getStringArray(R.array.CityValues);

			 			                 for (int i = 0; i < cityValues.length; i++) {
			 			                     cities.put(cityValues[i],cityNames[i]);
			 			                  }
			 			         		}
			 			         
			 			         // "listPref" holds a "lat,lon" string; the default is one fixed
			 			         // coordinate pair and serves as the lookup key into the city map.
			 			         String city = SP.getString("listPref", "35.6833,51.4167");
			 			         
						         	     
										String cityName  = cities.get(city);
										
										tvCityName.setText(cityName);
								        tvCityNameTomorrow.setText(cityName);
									//create boolean for gpsChek that if we have to use the location gps or not.
									boolean gpsChek = SP.getBoolean("gpschBox", false);// if user check the gps box will be thrue
									
									 // When the GPS preference is on, coordinates come either from
									 // preferences (GPS disabled) or from the last GPS fix; the
									 // block further down runs only if gpsChek ends up false.
									 if(gpsChek) { //if we prefer to use gps
														     lm = (LocationManager)    
														     this.getSystemService(Context.LOCATION_SERVICE);
														    				     
														     // GPS is off on the device: coordinates are parsed
														     // from "listPref", and the last stored GPS fix is
														     // used only when "listPref" is absent; gpsChek stays
														     // true, so the lower block does not parse again.
														     if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
														     {
														    	 String gps  = sharedPreferences.getString("gpslocation", "35.6833,51.4167");
														    	 String latLon = SP.getString("listPref", gps);
														    	 StringTokenizer tokens = new StringTokenizer(latLon, ",");
														    	 String lat = tokens.nextToken();
														    	 String lon = tokens.nextToken();
																 lat = lat.trim(); //due to remove white spaces
																 lon = lon.trim(); //due to remove white spaces
																 
																 
																 lant = Double.valueOf(lat);
																 lont = Double.valueOf(lon);
																 
														     }
														     
														     else{
														    	 
														         // Registers the listener with a minimum of 2000 ms
														         // and 10 m between updates; onDestroy removes it.
														         locationManager.requestLocationUpdates
														         (provider, 2000, 10, locationListener);
														     	 
														          // The last fix the GPS provider already holds; it
														          // can be null, for example when no fix has been
														          // taken since GPS was turned on.
														          Location location = lm.getLastKnownLocation
														         (LocationManager.GPS_PROVIDER); //pick up user location via gps
														          if (location != null) {
														          lant = location.getLatitude();
														          lont = location.getLongitude();
														          
														          // The fix is stored in USER_PREFS in the same
														          // "lat,lon" form the parsing reads, so later runs
														          // can fall back to it when "listPref" is missing.
														          SharedPreferences.Editor editor = sharedPreferences.edit();
														          
														          String lantitude = String.valueOf(lant);
														          String lontitude = String.valueOf(lont);
														          String  gpslocationDefualt= lantitude + "," + lontitude;
														          
														          editor.putString("gpslocation",gpslocationDefualt );
														          editor.commit();
														          
														          tvCityName.setText("مکان یاب");
														          tvCityNameTomorrow.setText("مکان یاب");
														          
														          
														          
														          } else {
														        	  // Clearing the flag lets the block below load
														        	  // coordinates from preferences after the dialog is
														        	  // shown.
														        	  gpsChek =false;
														        	  buildAlertMessageNoGps();
														          	}
														}
								
								
								
									 }
									         
								         if(!gpsChek){
								        	 String gps  = sharedPreferences.getString("gpslocation", "35.6833,51.4167");
								        	 String latLon = SP.getString("listPref", gps);
								        	 // A comma splits the pair and trim removes
								        	 // surrounding spaces, so " 35.6833, 51.4167" gives
								        	 // 35.6833 and 51.4167; a string without a comma
								        	 // throws at the second nextToken.
								        	 StringTokenizer tokens = new StringTokenizer(latLon, ",");
								        	 String lat = tokens.nextToken();
								        	 String lon = tokens.nextToken();
											 lat = lat.trim(); //due to remove white spaces
											 lon = lon.trim(); //due to remove white spaces
											 
											 lant = Double.valueOf(lat);
											 lont = Double.valueOf(lon);
								         }
								        
	             
	}
	
	  /**
	   * Updates delivered here are not read; coordinates come from getLastKnownLocation. The same
	   * instance is passed to removeUpdates in onDestroy so the registration can be found and
	   * stopped.
	   */
	  private final LocationListener locationListener = new LocationListener() {
          public void onLocationChanged(Location location) {
          }

          public void onProviderDisabled(String provider) {
          }

          public void onProviderEnabled(String provider) {
          }

          @Override
          public void onStatusChanged(String provider, int status, Bundle extras) {
          }
      };
	
		/**
		 * Also runs right after onCreate, so on first start these five steps run twice;
		 * locationFinder and setInterface are not repeated, so coordinates keep their onCreate
		 * values, though setAlarm refreshes the time views for each enabled alarm.
		 */
		@Override
	    public void onResume(){
	        super.onResume(); 
	        alarmManager();
	        //moon image and doa
	        doa_moonPhase();
	        
	        setCheckBox();
	        
	        setTableColorRow();
	      //update the widget
		  	widgetUpdate();
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        
	    }

	    @Override
	    protected void onDestroy() {
	        // removeUpdates runs whether or not locationFinder registered the listener.
	        super.onDestroy();
	        //stop the gps updates that locationFinder asked for
	        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
	    }

	//set preferences to checkboxes
	    private void setCheckBox(){
	    	// Uses the same keys and defaults as alarmManager for six of its seven alarms, so the
	    	// boxes show exactly what was scheduled.
	    	SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			boolean chBoxAzanSobh = prefs.getBoolean("checkboxPrefAzanSob", false);
			boolean chBoxAzanZohr = prefs.getBoolean("checkboxPrefAzanZohr", false);
			boolean chBoxAzanAsr = prefs.getBoolean("checkboxPrefAzanAsr", false);
			boolean chBoxDoaRabana = prefs.getBoolean("checkboxPrefRaban", true);
			boolean chBoxAzanMaghreb = prefs.getBoolean("checkboxPrefAzanMaghreb", true);
			boolean chBoxAzanIsha = prefs.getBoolean("checkboxPrefAzanIsha", false);

			CheckBox chAzanSobh = (CheckBox)findViewById(R.id.chkFajrSound);
			CheckBox chAzanZohr = (CheckBox)findViewById(R.id.chkZuhrSound);
			CheckBox chAzanAsr = (CheckBox)findViewById(R.id.chkAsrSound);
			CheckBox chDoaRabbana = (CheckBox)findViewById(R.id.chkRabbanaSound);
			CheckBox chAzanMaghreb = (CheckBox)findViewById(R.id.chkMaghribSound);
			CheckBox chAzanIsha = (CheckBox)findViewById(R.id.chkIshaSound);
			
			chAzanSobh.setChecked(chBoxAzanSobh);
			chAzanZohr.setChecked(chBoxAzanZohr);
			chAzanAsr.setChecked(chBoxAzanAsr);
			chDoaRabbana.setChecked(chBoxDoaRabana);
			chAzanMaghreb.setChecked(chBoxAzanMaghreb);
			chAzanIsha.setChecked(chBoxAzanIsha);
	    }
	    
	    //set color row of table according to the current time that is going
	    private void setTableColorRow(){
	    	 // Highlights the row for the period the current hour falls in, comparing whole hours
	    	 // only. Example: entries at hours 4, 6, 12, 15, 18, 18, 19 and the current hour 13
	    	 // give 13 > 12 and 13 <= 15, so the Asr row is highlighted.
	    	 PrayTime prayTime = new PrayTime();
	    	 ArrayList<String> listpray;
	    	 TableRow tbFajr = (TableRow)findViewById(R.id.tblRowFajr);
	    	 TableRow tbSunrise = (TableRow)findViewById(R.id.tblRowSunrise);
	    	 TableRow tbZohr = (TableRow)findViewById(R.id.tblRowDhuhr);
	    	 TableRow tbAsr = (TableRow)findViewById(R.id.tblRowAsr);
	    	 TableRow tbMaghreb = (TableRow)findViewById(R.id.tblRowMaghrib);
	    	 TableRow tbIsha = (TableRow)findViewById(R.id.tblRowIsha);
			 // Uses timeZone as last set by setInterface or setAlarm, which is why onCreate calls
			 // this after them.
			 listpray = prayTime.setLocation(lant, lont, timeZone);
			 int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			 ArrayList<Integer> hoursList = new ArrayList<Integer>();
		     
			 for (int i = 0; i <= 6; i++) {
											     
											      // Same two-digit "HH" expectation as in setAlarm;
											      // the minutes are ignored.
											      String sHour = listpray.get(i).substring(0,2); // get the first 2 in order to get hours.
											      int hour = Integer.valueOf(sHour);
											      
												  hoursList.add(i,hour);
									}
			 
			// Drawables are looked up by name at run time; an unknown name yields 0, and a
			// background resource of 0 shows no background.
			int idNull = getResources().getIdentifier("time_nullbg_w", "drawable", getPackageName());
			int id = getResources().getIdentifier("time_hover_orange_w", "drawable", getPackageName());

			// Every row is reset first, so a highlight left by an earlier onResume is cleared.
			tbFajr.setBackgroundResource(idNull);
			tbSunrise.setBackgroundResource(idNull);
			tbZohr.setBackgroundResource(idNull);
			tbAsr.setBackgroundResource(idNull);
			tbMaghreb.setBackgroundResource(idNull);
			tbIsha.setBackgroundResource(idNull);
			
			if(hours <= hoursList.get(0))
			tbFajr.setBackgroundResource(id);
			 
			if(hours > hoursList.get(0) && hours <= hoursList.get(1))
			tbSunrise.setBackgroundResource(id);

			if(hours > hoursList.get(1) && hours <= hoursList.get(2))
			tbZohr.setBackgroundResource(id);

			if(hours > hoursList.get(2) && hours <= hoursList.get(3))
			tbAsr.setBackgroundResource(id);
			
			// The Maghrib row spans from the Asr hour to the hour of entry 5; entry 4 is not used
			// for the ranges.
			if(hours > hoursList.get(3) && hours <= hoursList.get(5))
			tbMaghreb.setBackgroundResource(id);

			if(hours > hoursList.get(5) && hours <= hoursList.get(6))
			tbIsha.setBackgroundResource(id);
			
			// After the Isha hour the Isha row stays highlighted until midnight; from hour 0 the
			// Fajr test matches again.
			if(hours < 24 && hours > hoursList.get(6))
				tbIsha.setBackgroundResource(id);
	    }
	    //reset all intents
	    public void resetIntents(){
	    	// A single intent serves every request code because PendingIntent matching ignores
	    	// extras; codes 0 to 7 cover every code alarmManager uses.
	    	Intent myIntent = new Intent(getBaseContext(), MyScheduledReceiver.class);
	    	//request codes 0 to 7 used by the alarms in this app
	    	for (int i = 0; i <= 7; i++) {
	    	// Each existing PendingIntent is cancelled both in AlarmManager and itself, so
	    	// alarmManager afterwards starts from no alarms at all.
	    	PendingIntent DisplayIntent = PendingIntent.getBroadcast(getApplicationContext() ,i, myIntent, PendingIntent.FLAG_NO_CREATE);
	    	
	     	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	     	if(DisplayIntent!=null){
	     		alarmManager.cancel(DisplayIntent);
	     		DisplayIntent.cancel();
	     	}
	    	}

		
	    }
	    
	    //check Network Connection connected
	    public static boolean isOnline(Context ctx) {
	        // Static so it can be called with any context; with no active network it returns
	        // false, otherwise whether that network is connected or connecting.
	        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo ni = cm.getActiveNetworkInfo();
	     
	        if (ni != null) {
	            return ni.isConnectedOrConnecting();
	        }
	     
	        return false;
	    }
	    
	    //set interface in regarding to the local and preferences
	    private void setInterface()
	    {
	    	
	    	// Does the display half of setAlarm without scheduling: refreshes timeZone, the date
	    	// and the twelve time views, and needs lant and lont from locationFinder.
	    	TextView tvAzanSobh =(TextView) findViewById(R.id.tvFajrTime);
		    TextView tvToloo =(TextView) findViewById(R.id.tvIshraaqTime);
		    TextView tvAzanZohr =(TextView) findViewById(R.id.tvZuhrTime);
		    TextView tvAsrTime =(TextView) findViewById(R.id.tvAsrTime);
		    TextView tvGhoroob =(TextView) findViewById(R.id.tvMaghribTime);
		    // As in setAlarm, both names point at one view, so entry 5 is what stays visible.
		    TextView tvAzanMaghreb =(TextView) findViewById(R.id.tvMaghribTime);
		    TextView tvIsha =(TextView) findViewById(R.id.tvIshaTime);
		    
		    TextView todayDate =(TextView) findViewById(R.id.tvTodayDate);
		    
		    TextView tvAzanSobhTomorrow =(TextView) findViewById(R.id.tvFajrTimeTomorrow);
		    TextView tvTolooTomorrow =(TextView) findViewById(R.id.tvIshraaqTimeTomorrow);
		    TextView tvAzanZohrTomorrow =(TextView) findViewById(R.id.tvZuhrTimeTomorrow);
		    TextView tvAsrTimeTomorrow =(TextView) findViewById(R.id.tvAsrTimeTomorrow);
		    TextView tvGhoroobTomorrow =(TextView) findViewById(R.id.tvMaghribTimeTomorrow);
		    TextView tvAzanMaghrebTomorrow =(TextView) findViewById(R.id.tvMaghribTimeTomorrow);
		    TextView tvIshaTomorrow =(TextView) findViewById(R.id.tvIshaTimeTomorrow);
		    
		    SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		    //time Zone calculation
		    boolean tz = SP.getBoolean("timezonecheckbox", false);
		    String timeZoneString = SP.getString("timeZoneListPref", "4.5");
		    timeZone = Double.valueOf(timeZoneString);
		    JalaliCalander jl = new JalaliCalander();
		    int month = jl.getDate(Calendar.MONTH);
		    if(!tz)
		    	timeZone = 4.5;
		    // Same offset rule as in setAlarm: preference off gives 4.5, or 3.5 when the month
		    // value is above 6.
		    if(month>6 && !tz)
		    	timeZone = timeZone-1;
		    
		    PrayTime prayTime = new PrayTime();
			// Tomorrow's list below is computed with the same coordinates and offset as today's.
			ArrayList<String> listpray = prayTime.setLocation(lant, lont, timeZone);
						
			todayDate.setText(JalaliCalander.getCurrentShamsidate());
			
			tvAzanSobh.setText(listpray.get(0)); // get pray time for sobh(fajr)
			tvToloo.setText(listpray.get(1)); //ishraaq
			tvAzanZohr.setText(listpray.get(2)); //Zohr
			tvAsrTime.setText(listpray.get(3)); //Asr
			tvGhoroob.setText(listpray.get(4)); //Maghreb(time)
			tvAzanMaghreb.setText(listpray.get(5)); //Maghreb(azan)
			tvIsha.setText(listpray.get(6)); //ISha'a (Eshaa)

			ArrayList<String> tomorrowlistPray = prayTime.setNextDayTime(lant, lont, timeZone);
			
			tvAzanSobhTomorrow.setText(tomorrowlistPray.get(0)); // get pray time for sobh(fajr)
			tvTolooTomorrow.setText(tomorrowlistPray.get(1)); //ishraaq
			tvAzanZohrTomorrow.setText(tomorrowlistPray.get(2)); //Zohr
			tvAsrTimeTomorrow.setText(tomorrowlistPray.get(3)); //Asr
			tvGhoroobTomorrow.setText(tomorrowlistPray.get(4)); //Maghreb(time)
			tvAzanMaghrebTomorrow.setText(tomorrowlistPray.get(5)); //Maghreb(azan)
			tvIshaTomorrow.setText(tomorrowlistPray.get(6)); //ISha'a (Eshaa)
	    }
	    
	    /**
	     * Converts today's date to the Islamic calendar, shifts the day by the user's offset into
	     * a 0-based index, then uses that index for the moon drawable and caption from Get_moon
	     * and for the title, text and translation taken from three string arrays.
	     */
	    public void doa_moonPhase()
	    {
	    	Get_moon moon = new Get_moon(); 
	    	//Find Hirji Day
	    	Chronology  iso = ISOChronology.getInstance();
	    	Chronology  hijri = IslamicChronology.getInstance();
	    	
	    	Calendar cal = Calendar.getInstance();
	    	// Calendar months are 0-based while Joda-Time months are 1-based, hence the plus one.
	    	LocalDate todayIso = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), iso);
	    	// toDate gives the start of that day in the default time zone, which is then read in
	    	// the Islamic chronology to get the Hijri day of month.
	    	LocalDate todayHijri = new LocalDate(todayIso.toDate(),hijri);
	    	System.out.println(todayHijri);
	    	int hijryDay = todayHijri.getDayOfMonth();
	    	// The result is 0-based, e.g. Hijri day 15 with no offset gives 14.
	    	int today = calculateHijriDay(hijryDay);
		    String moon_state = moon.get_moon(today);
		    // The moon state is a drawable name resolved at run time; an unknown name yields 0 and
		    // no image.
		    int moon_id = getResources().getIdentifier(moon_state, "drawable", getPackageName());
		    String dayString = moon.get_day(today);
		    ImageView moonImage = (ImageView) findViewById(R.id.imgMoon);
		    TextView tvDays = (TextView) findViewById(R.id.tvUnderMoon);
		    
		    moonImage.setBackgroundResource(moon_id);
		    tvDays.setText(" روز "+dayString);
		    
		    //create new font
	        Typeface fontNazanin = Typeface.createFromAsset(getAssets(), "fonts/BNAZANIN.TTF"); //farsi font file
	        Typeface fontIranianSans = Typeface.createFromAsset(getAssets(), "fonts/irsans.ttf"); //farsi font file
     	
	        
	        Resources res =getResources();
	        // The three arrays are indexed in parallel, one entry per day index.
	        String[] doa = res.getStringArray(R.array.doa);
	        String[] rooze_doa = res.getStringArray(R.array.rooze_doa);
	        String[] doa_translate = res.getStringArray(R.array.doa_translate);
	        
		    //get the refer pointer for doa layouts
			TextView tvTodayDoaTitle = (TextView) findViewById(R.id.tvTodayDoaTitle);
			TextView tvTodayDoa = (TextView) findViewById(R.id.tvTodayDoa);
			TextView tvTodayDoaTranslate = (TextView) findViewById(R.id.tvTodayDoaTranslate);
			
			//set fonts to views
			tvTodayDoaTitle.setTypeface(fontNazanin);
			tvTodayDoa.setTypeface(fontNazanin);
			tvTodayDoaTranslate.setTypeface(fontIranianSans);
			
			tvTodayDoa.setTextSize(19);
			tvTodayDoaTranslate.setTextSize(15);
			
			//clamp to the last day index (29)
			if(today>30)
				today = 29;
			// Values above 30 are first lowered to 29; any negative index falls back to the first
			// entry of each array.
			if(today>=0){
			
			tvTodayDoaTitle.setText(rooze_doa[today]);
			tvTodayDoa.setText(doa[today]);
			tvTodayDoaTranslate.setText(doa_translate[today]);
			}
			
			else{
				tvTodayDoaTitle.setText(rooze_doa[0]);
				tvTodayDoa.setText(doa[0]);
				tvTodayDoaTranslate.setText(doa_translate[0]);
			}
	    }
	    
	    /**
	     * Applies the "monthDayMovementKey" offset to a Hijri day of month and returns a 0-based
	     * index. Month ends are handled case by case: 30 with +1 and 29 with +2 give day 1, 1 with
	     * −1 gives 30, 1 with −2 gives 29, 2 with −2 gives 30; any other pair is plain addition,
	     * e.g. 15 with +1 gives 16, returned as 15.
	     */
	    public int calculateHijriDay(int hijriday) {
	        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

	        int day = hijriday;
	        // The offset is stored as a string, default "0"; non-numeric text makes
	        // Integer.valueOf throw.
	        String dayMovementString = SP.getString("monthDayMovementKey", "0");
	        int dayMovement= Integer.valueOf(dayMovementString);

	        if (hijriday == 30 && dayMovement == 1) {
	            day = 1;
	        } else if (hijriday == 29 && dayMovement == 2) {
	            day = 1;
	        } else if (hijriday == 1 && dayMovement == -1) {
	            day = 30;
	        }
	        else if (hijriday == 1 && dayMovement == -2) {
	            day = 29;
	        }
	        else if (hijriday == 2 && dayMovement == -2) {
	            day = 30;
	        }

	        else{
	            day = day+ dayMovement;
	        }

	        // Subtracting one turns day 1 into index 0 for the arrays and Get_moon.
	        day =day-1; //because first is 0 not 1
	        return day;
	    }
		
	    //update widget
		  public void widgetUpdate()
		  {
			  // Starts with the ids of this app's Widget provider; the loop below may replace
			  // them.
			  AppWidgetManager manager = AppWidgetManager.getInstance(this);
		      int [] widgetIds = manager.getAppWidgetIds(new ComponentName(this, Widget.class));
	    	  List<AppWidgetProviderInfo> providers =manager.getInstalledProviders();
		      for(AppWidgetProviderInfo info:providers)
		      {
		          // For every installed provider whose package name ends with "pkg", the id list
		          // is replaced by that provider's ids, so the last match wins.
		          if(info.provider.getPackageName().endsWith("pkg"))
		          {
		              widgetIds = manager.getAppWidgetIds(info.provider);                  
		          }
		      }
		      // onUpdate is called directly on a new Widget object with the collected ids rather
		      // than through a broadcast.
		      Widget w=new Widget();
		      w.onUpdate(this, manager, widgetIds);
		  }
		
		
		    /**
		     * Runs the update check off the main thread and, back on the main thread, asks for the
		     * update prompt only when the check returned true.
		     */
		    private class CheckLastUpdate extends AsyncTask<Object, Object, Object>{
			    /**
			     * The check result is kept in this field instead of the task's result object;
			     * onPostExecute reads it.
			     */
			    private Boolean status = false;
			    private appupdater appupdate;
			    
			    
			    /**
			     * Builds its own appupdater from the given context, separate from the one onCreate
			     * uses for CheckNotification.
			     */
			    public CheckLastUpdate(Context ctx) {
			        appupdate = new appupdater(ctx);
			    }
			    
			    @Override
			    protected void onPreExecute() {
			    
			    }
			    
			    @Override
			    protected Object doInBackground(final Object... args) {
			        
			        // Runs on a background thread; the returned null is ignored because
			        // onPostExecute reads status instead.
			        status =appupdate.CheckUpdate();
			        return null;
			    }
			    
			    @Override
			    protected void onPostExecute(final Object result) {
			        // After cancel(true) from the buttons this method is not called, so no prompt
			        // appears for a finished screen.
			        if(status)
			             appupdate.UpdateAvailable();
			    }
			    protected void onProgressUpdate(final Object... args) {
			    }

			}
	        
	    //android gestures with swip animations 
			class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		        /**
		         * Both movements are measured from the first touch (e1) to the last (e2). Example:
		         * x from 400 to 200 with velocityX −800 is a leftward move of 200 over 120 at
		         * speed 800 over 200, so the next page is shown. Any exception is swallowed.
		         */
		        @Override
		      public boolean onFling(MotionEvent e1, MotionEvent e2,
		            float velocityX, float velocityY) {
		        try {
		          // A drift over 250 pixels vertically is treated as not a horizontal swipe and
		          // ignored.
		          if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
		            return false;
		          // right to left swipe
		          if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
		              && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { 
		        	  vf.setInAnimation(slideLeftIn);
		              vf.setOutAnimation(slideLeftOut);
		              // ViewFlipper wraps from the last page back to the first, and showPrevious
		              // wraps the other way.
		              vf.showNext();
		          } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
		              && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { 
		        	  vf.setInAnimation(slideRightIn);
		              vf.setOutAnimation(slideRightOut);
		              vf.showPrevious();
		          }
		        } catch (Exception e) {
		            // nothing
		        }
		        // Always false; the touch listener already returns true, so the result here does
		        // not affect event delivery.
		        return false;
		    }
		}
	
}
