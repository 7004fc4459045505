/*
 * On every broadcast it receives, starts a new PiuLibriActivity.CheckDatabaseNewVersion task with
 * no arguments, whatever the intent carries.
 */
package it.evvobex.piulibripiuliberi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.evvobex.piulibripiuliberi.activities.PiuLibriActivity;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		new PiuLibriActivity.CheckDatabaseNewVersion().execute();
	}

}
