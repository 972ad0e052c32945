/*
 * Sorts the current local hour into a part-of-day label and keeps a last-login timestamp in the
 * "sb_options" preferences, which is also the file the bot select fragment opens. The login
 * helpers read and write that stored millisecond value through SBPreferences, and
 * compareLoginDates checks a loaded date against a 24-hour window.
 */
package us.soldatix.stepbot.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import java.util.Date;

public class SBTime 
{
	public static String getTimeOfDay()   
	{
		String partOfDay = "DAY";
		Time now = new Time();
		now.setToNow();
		
		// Assumes a 24 hour clock;
		if (now.hour >= 7 && now.hour < 16)
		{
			partOfDay = "DAY";
		}
		else if (now.hour >= 5 && now.hour < 7)
		{
			partOfDay = "SUNRISE";
		}
		else if (now.hour >= 16 && now.hour < 19) 
		{
			partOfDay = "SUNSET";			
		}
		else if (now.hour >= 5 && now.hour <= 17)
		{
			partOfDay = "DAY";
		}
		else 
		{
			partOfDay = "NIGHT";
		}
		return partOfDay;
	}
	
	// returns true if more than 24 hours have passed since last login
	public static Boolean compareLoginDates(Date lastLogin) 
	{		
		long now = System.currentTimeMillis();	
		// 86400000 ms is 24 hours, and the comparison is strict, so a login exactly 24 hours ago
		// still returns false. A null lastLogin throws a NullPointerException here.
		if (now - 86400000L > lastLogin.getTime()) 
		{
			return true;
		}
		return false;
	}
	
	// gets the last stored login date
	public static Date getLastLoginDate ( Context context )
	{
		SharedPreferences SB_prefs = SBPreferences.initializePreferences("sb_options", context);
		// The Date is built straight from the stored millisecond value, so whatever SBPreferences
		// returns when nothing has been saved becomes the date.
		long lastLoginTimeStamp = SBPreferences.getLastLoginDate(SB_prefs);
		return new Date(lastLoginTimeStamp);
	}
	
	// stores the current time as the login date
	public static void setLoginDate ( Context context ) 
	{
		Date currentDate = new Date(System.currentTimeMillis());
		long currentTimeStamp = currentDate.getTime();
		SharedPreferences SB_prefs = SBPreferences.initializePreferences("sb_options", context);
		SBPreferences.setLoginDate(currentTimeStamp, SB_prefs);
	}
}
