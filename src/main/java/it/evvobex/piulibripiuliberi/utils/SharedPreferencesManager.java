/*
 * Stores an activation flag and the last recorded app version code in one private preferences
 * file, and compares the stored code with the installed one to detect an upgrade.
 * isAppJustUpgraded keeps returning true until setCurrentAppVersion stores the current code.
 */
package it.evvobex.piulibripiuliberi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SharedPreferencesManager
{
	private static final String SHARED_PREFERENCES_NAME = "piulibrisp";
	private static final String ACTIVATION_SP_KEY = "activated";
	private static final String APP_VERSION = "appv";

	private Context context;

	public SharedPreferencesManager(Context context)
	{
		this.context = context;
	}

	/**
	 * Check if the application has been activated
	 * 
	 * @return true if activated
	 */
	public boolean isApplicationActivated()
	{
		// Mode 0 is MODE_PRIVATE, and a missing flag reads as false.
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, 0);
		return sp.getBoolean(ACTIVATION_SP_KEY, false);
	}

	/**
	 * Set the flag to activate the application
	 */
	public void setApplicationActivated(boolean activated)
	{
		SharedPreferences.Editor edit = context.getSharedPreferences(SHARED_PREFERENCES_NAME, 0).edit();
		edit.putBoolean(ACTIVATION_SP_KEY, activated);
		// commit writes synchronously, so the value is persisted by the time the method returns.
		edit.commit();
	}

	public boolean isAppJustUpgraded()
	{
		int version = 0;
		try
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// If the app's own package cannot be found, it is reported as upgraded.
			return true;
		}
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, 0);
		// With nothing stored the old code defaults to 1, so an install at version code 1 reads as
		// not upgraded, while one at version code 5 reads as upgraded.
		int old_version = sp.getInt(APP_VERSION, 1);
		return version > old_version;
	}

	public void setCurrentAppVersion()
	{
		int version = 0;
		try
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// Nothing is stored when the package lookup fails.
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(APP_VERSION, version);
		edit.commit();
	}

}
