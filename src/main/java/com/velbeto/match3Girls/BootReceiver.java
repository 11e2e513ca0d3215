/*
 * Handles its broadcast by constructing an Airpush instance from the given context, then discards
 * both the instance and any exception it throws.
 */
package com.velbeto.match3Girls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver
{
	   @Override
	   public void onReceive(Context context, Intent arg1)
	   {
	     try {
	          Airpush airpush = new Airpush(context,"AIRPUSH_APP_ID","airpush");} 
	     	 catch(Exception e) {}
	   }
	}
