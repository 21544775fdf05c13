/*
 * Reads a saved "lat,lon" location and a time zone offset from the default preferences, computes
 * the day's prayer times with PrayTime, and shows five of them in text views. It also uses
 * CalcRamadanDays to show a toast with how many days remain until, or have passed since, the
 * configured first day. Pressing Back reopens the main menu and closes this screen.
 */
package com.prisavan.ramadan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

public class TimeActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timemenue);

        TextView tvAzanSobh=(TextView)findViewById(R.id.tv_azan_sobh);
        TextView tvToloo=(TextView)findViewById(R.id.tvIshraaqTime);
        TextView tvAzanZohr=(TextView)findViewById(R.id.tvZuhrTime);
        TextView tvGhoroob=(TextView)findViewById(R.id.tv_ghoroob);
        TextView tvAzanMaghreb=(TextView)findViewById(R.id.tv_azan_maghreb);

        double lant,lont;
        String lat,lon;
        // The location is stored as one comma-separated string, and the default is used when the
        // key is absent. A value without a comma makes the second nextToken throw
        // NoSuchElementException.
        SharedPreferences SP= PreferenceManager.getDefaultSharedPreferences(getBaseContext());        String latLon=SP.getString("listPref","36.2958333,59.6119444");        StringTokenizer tokens=new StringTokenizer(latLon,",");
        lat=tokens.nextToken();
        lon=tokens.nextToken();        lat=lat.trim();
        lon=lon.trim();
        lant=Double.valueOf(lat);
        lont=Double.valueOf(lon);
        boolean tz=SP.getBoolean("timezonecheckbox", false);
        Double timeZone=Double.valueOf(SP.getString("timeZoneListPref","4.5"));

        // The stored offset is used only when the checkbox is on; otherwise a fixed 4.5 applies,
        // whatever the list holds.
        if (tz==true)
        {
            timeZone=Double.valueOf(SP.getString("timeZoneListPref","4.5"));
        }
        else
        {
            timeZone=4.5;
        }
        JalaliCalander jalali = new JalaliCalander();
        int month=jalali.getDate(Calendar.MONTH);
        // The one-hour cut happens only when the checkbox is off and the month from JalaliCalander
        // is above 6. For example, 4.5 becomes 3.5 in month 7.
        if (month>6) {
            if (!(tz)) timeZone--;
        }


        PrayTime prayers = new PrayTime();

        // The returned list is read by position: 0, 1, 2, 4 and 5 go to the five text views, and
        // index 3 is not shown.
        ArrayList<String> listpray =prayers.setLocation(lant, lont,timeZone);

        tvAzanSobh.setText("Azan Sobh : "+listpray.get(0));
        tvToloo.setText("Toloo Aftab : "+listpray.get(1));
        tvAzanZohr.setText("Azan Zohr : "+listpray.get(2));
        tvGhoroob.setText("Ghroob Aftab : "+listpray.get(4));
        tvAzanMaghreb.setText("Azan Maghreb :"+listpray.get(5));

        CalcRamadanDays calcDay = new CalcRamadanDays();
        int firstDay = Integer.valueOf(SP.getString("firstDay","21"));
        long i = calcDay.calcDay(firstDay);

        // A negative count means the first day is still ahead. It is negated for display, so -3
        // shows as 3 days remaining, while zero and positive values show as days passed.
        if (i < 0){
            i = i*-1;
            Toast.makeText(getBaseContext(), " روز مانده "+String.valueOf(i), Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(getBaseContext(), " روز گذشته "+String.valueOf(i), Toast.LENGTH_LONG).show();
        }



    }
    /**
     * Back starts a new main-menu activity and finishes this one, then still passes the key to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent myIntent = new Intent(getApplicationContext(), MainMenuActivity.class);
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
