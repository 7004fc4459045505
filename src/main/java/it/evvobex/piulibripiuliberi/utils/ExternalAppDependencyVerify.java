/*
 * Reports whether a package with the given name is installed by asking the PackageManager for its
 * info and treating NameNotFoundException as not installed.
 */
package it.evvobex.piulibripiuliberi.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ExternalAppDependencyVerify
{

	public static boolean isInstalled(Context context, String targetApp)
	{
		PackageManager packageManager = context.getPackageManager();
		boolean result = true;
		try
		{
			packageManager.getPackageInfo(targetApp, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e)
		{
			result = false;
		}
		return result;
	}
}
