/*
 * Hosts the app's five tabs and runs database upkeep around them. onCreate deletes the stored
 * database after an upgrade, initialises the application object, builds the tabs and arms a
 * wake-up alarm for AlarmReceiver; onResume re-arms it and onPause cancels it, so it is pending
 * only while this screen is in front. Each resume also sets the activation flag, shows the splash
 * once, and, when online, asks the server whether a newer database exists, offering to download
 * and install it. Back must be pressed twice to quit, and the options menu combines a map item
 * with whatever the current tab's activity adds.
 */
package it.evvobex.piulibripiuliberi.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import it.evvobex.piulibripiuliberi.Configuration;
import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.receiver.AlarmReceiver;
import it.evvobex.piulibripiuliberi.utils.SharedPreferencesManager;
import it.evvobex.piulibripiuliberi.utils.ZipPackageInstaller;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.GregorianCalendar;

public class PiuLibriActivity extends TabActivity implements ActivityWithHidableActionBar, TabHost.OnTabChangeListener {
    View splash;
    /**
     * Makes the splash appear only on the first resume of this instance.
     */
    boolean splashed = false;
    /**
     * Set only when a version check finishes while the activity is resumed; until then every
     * online resume starts a new check.
     */
    boolean hoMostratoAlertNuovoDb = false;
    /**
     * Read by CheckDatabaseNewVersion so the update dialog is only shown while this activity is in
     * the foreground.
     */
    public Stato stato = Stato.PAUSA;
    /**
     * Back presses since the last resume; the first one only warns, the next one closes.
     */
    int countBack = 0;

    enum Stato {
        PAUSA,
        RESUME;
    }

    AlarmManager am;
    PendingIntent pi;

    TabWidget tabs;
    PiuLibri piuLibri;
    /**
     * Absolute wall-clock time of the alarm, computed once in setAlarm and reused by every
     * onResume, so once that moment has passed the alarm is set in the past and AlarmManager
     * delivers it right away.
     */
    long time;

    /**
     * Last created instance, assigned in onCreate; the static CheckDatabaseNewVersion reaches the
     * activity only through it.
     */
    public static PiuLibriActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.piulibri2011);

        activity = this;

        final SharedPreferencesManager spm = new SharedPreferencesManager(this);

        if (spm.isAppJustUpgraded()) { // è stata installata una nuova versione, bisogna cancellare il db vecchio
            new File(getFilesDir().getAbsolutePath() + "/piulibri.db").delete();

            spm.setCurrentAppVersion(); // setto l'attuale versione
        }

        piuLibri = (PiuLibri) this.getApplication();

        piuLibri.init();

        tabs = getTabWidget();

        splash = findViewById(R.id.splashImage);

        // Hidden at creation; onResume shows it on the first resume and hides it after the
        // timeout.
        splash.setVisibility(View.GONE);

        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost(); // The activity TabHost
        LayoutInflater inflater = getLayoutInflater();
        ImageView icona;

        Intent intent;  // Reusable Intent for each tab

        //Home------------------------
        intent = ActivityFactory.getHomeIntent(this);

        // Each tab gets its own inflated tab_host_item, whose icon is filled below and which
        // serves as the tab indicator.
        View v = inflater.inflate(R.layout.tab_host_item, (ViewGroup) getWindow().getDecorView().getRootView().getParent());

        icona = (ImageView) v.findViewById(R.id.icona);
        icona.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.ic_home, null));

        tabHost.addTab(tabHost.newTabSpec("Home").setIndicator(v)
                .setContent(intent));


        //Espositori------------------------
        intent = new Intent().setClass(this, GenericListActivity.class);

        v = inflater.inflate(R.layout.tab_host_item, (ViewGroup) getWindow().getDecorView().getRootView().getParent());

        icona = (ImageView) v.findViewById(R.id.icona);
        icona.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.ic_espositori, null));

        // Tab order fixes the indices used later: 0 Home, 1 Espositori, 2 Programma, 3 Preferiti,
        // 4 Informazioni; indices 1 and 2 are enabled or disabled by the activation flag.
        tabHost.addTab(tabHost.newTabSpec("Espositori").setIndicator(v)
                .setContent(intent));

        //Programma------------------------
        intent = ActivityFactory.getMainDateActivity(this, false);

        v = inflater.inflate(R.layout.tab_host_item, (ViewGroup) getWindow().getDecorView().getParent());

        icona = (ImageView) v.findViewById(R.id.icona);
        icona.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.ic_eventi, null));

        tabHost.addTab(tabHost.newTabSpec("Programma").setIndicator(v)
                .setContent(intent));


        //Preferiti------------------------
        intent = new Intent().setClass(this, PreferitiActivity.class);

        v = inflater.inflate(R.layout.tab_host_item, (ViewGroup) getWindow().getDecorView().getParent());

        icona = (ImageView) v.findViewById(R.id.icona);
        icona.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.ic_star, null));

        tabHost.addTab(tabHost.newTabSpec("Preferiti").setIndicator(v)
                .setContent(intent));


        //Info------------------------
        intent = new Intent().setClass(this, InfoActivity.class);

        v = inflater.inflate(R.layout.tab_host_item, (ViewGroup) getWindow().getDecorView().getRootView().getParent());

        icona = (ImageView) v.findViewById(R.id.icona);
        icona.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.ic_info, null));

        tabHost.addTab(tabHost.newTabSpec("Informazioni").setIndicator(v)
                .setContent(intent));


        tabHost.setCurrentTab(0);
        // Registered after the initial selection, so the listener only hears tab changes made by
        // the user afterwards.
        tabHost.setOnTabChangedListener(this);

        setAlarm();

    }


    private void setAlarm() {
        GregorianCalendar calendar = new GregorianCalendar();
        time = calendar.getTimeInMillis() + Configuration.DATABASE_UPDATE_CHECK_INTERVAL;

        Intent i = new Intent(this, AlarmReceiver.class);

        // Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
        // am.set replaces any earlier alarm for it and am.cancel in onPause removes it.
        pi = PendingIntent.getBroadcast(this, 1, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Back is handled on key-up only; the down event falls through to return true and never
        // reaches default handling. On key-up, super receives the event only after
        // onKeyBackPremuto has finished the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_UP) {
                    if (onKeyBackPremuto()) {
                        return super.dispatchKeyEvent(event);
                    }
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }


    public boolean onKeyBackPremuto() {
        Log.d("piulibri", "tasto indietro premuto");
        // E.g. back then back closes the app; back, leave and return, then back only warns again,
        // because onResume resets the count to 0.
        if (countBack == 0) {
            Toast.makeText(PiuLibriActivity.this, "Premi indietro per chiudere l'applicazione", Toast.LENGTH_SHORT).show();
            countBack++;
            return false;
        } else {
            finish();
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // CheckApplicationActivated makes no network call itself, but it is only started when the
        // network is available.
        if (piuLibri.isNetworkAvailable()) {
            new CheckApplicationActivated()
                    .execute();
        }
        countBack = 0;

        stato = Stato.RESUME;

        // Re-arms the alarm cancelled in onPause with the time and PendingIntent prepared in
        // setAlarm, which onCreate has already run.
        am.set(AlarmManager.RTC_WAKEUP, time, pi);

        if (!splashed) {
            splash.setVisibility(View.VISIBLE);
            Handler splashHandler = new Handler();
            // After SPLASHSCREEN_TIMEOUT ms the splash is set GONE and given an 800 ms fade from
            // full to zero opacity.
            splashHandler.postDelayed(() -> {
                splash.setVisibility(View.GONE);
                Animation fadingOut = new AlphaAnimation(1, 0);
                fadingOut.setDuration(800);
                fadingOut.setInterpolator(new AccelerateInterpolator(2));
                splash.startAnimation(fadingOut);
            }, Configuration.SPLASHSCREEN_TIMEOUT);
            splashed = true;
        }

        // Stops once a check has completed while the activity was resumed, whether or not a new
        // version was found.
        if (piuLibri.isNetworkAvailable() && !hoMostratoAlertNuovoDb) {
            new CheckDatabaseNewVersion()
                    .execute();
        }

        // Tabs 1 and 2 follow the stored activation flag; CheckApplicationActivated refreshes them
        // again after it sets the flag.
        SharedPreferencesManager spm = new SharedPreferencesManager(piuLibri);

        // Set status of tab
        tabs.getChildTabViewAt(1).setEnabled(spm.isApplicationActivated());
        tabs.getChildTabViewAt(2).setEnabled(spm.isApplicationActivated());
    }


    @Override
    protected void onPause() {
        super.onPause();

        stato = Stato.PAUSA;

        // Cancelling here keeps the update-check alarm pending only while this activity is in
        // front.
        am.cancel(pi);

    }

    private void LanciaVuoiAggiornareDbAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog can't be dismissed with back, so one button must be chosen; Più tardi does
        // nothing and Aggiorna ora starts AggiornaDatabase.
        builder.setMessage("E' uscita una nuova versione del database. Vuoi aggiornarla?")
                .setCancelable(false)
                .setPositiveButton("Aggiorna ora", (dialog, whichButton) -> new AggiornaDatabase().execute())
                .setNegativeButton("Più tardi", null);

        builder.create().show();
    }

    /**
     * Downloads the zipped database in the background, installs it on the UI thread, then restarts
     * this activity.
     */
    private class AggiornaDatabase extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        boolean close = false;

        byte[] data = null;

        @Override
        protected void onPreExecute() {
            // Cancelling the dialog sets close; the download still runs to the end, but
            // onPostExecute then discards its result.
            dialog = ProgressDialog.show(PiuLibriActivity.this, "Loading . . .", "Download nuovo Database");
            dialog.show();
            dialog.setCancelable(true);
            dialog.setOnCancelListener(di -> {
                close = true;
                di.dismiss();
            });
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            final String url = Configuration.DATABASE_DOWNLOAD_URL;

            try {
                // On IOException data stays null, which onPostExecute reports as a connection
                // error.
                data = PiuLibri.loadDataFromUrl(url);
            } catch (IOException e) {
                Log.e("piulibri", "Errore durante l'aggiornamento del database: " + e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void nessunRisultato) {
            dialog.dismiss();

            if (close) return;

            if (data != null) {
                try {
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                    // Installation runs on the main thread; an IOException here is reported to the
                    // user as a storage write error.
                    new ZipPackageInstaller(piuLibri).installZipPackage(inputStream);

                    Toast.makeText(piuLibri, "Database aggiornato", Toast.LENGTH_SHORT).show();

                    // A fresh PiuLibriActivity is started and this one finished, so the tabs are
                    // rebuilt against the new data.
                    startActivity(new Intent(piuLibri, PiuLibriActivity.class));
                    finish();
                } catch (IOException e) {
                    Log.e("piulibri", "Errore di scrittura: " + e);
                    Toast.makeText(PiuLibriActivity.this, "Errore durante la scrittura su scheda sd", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(PiuLibriActivity.this, "Errore di connessione", Toast.LENGTH_LONG).show();
            }


        }

    }

    /**
     * Sets the activation flag in the background without any check, then refreshes the enabled
     * state of tabs 1 and 2 on the UI thread.
     */
    private class CheckApplicationActivated extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            SharedPreferencesManager spm = new SharedPreferencesManager(piuLibri);
            spm.setApplicationActivated(true); // l'app deve sempre essere attiva
            Log.d("piulibri", "Risultato attivazione applicazione: attivata forzatamente dal file Configuration.java");
            return null;
        }

        @Override
        protected void onPostExecute(Void nessunRisultato) {

            SharedPreferencesManager spm = new SharedPreferencesManager(piuLibri);

            tabs.getChildTabViewAt(1).setEnabled(spm.isApplicationActivated());
            tabs.getChildTabViewAt(2).setEnabled(spm.isApplicationActivated());

            super.onPostExecute(nessunRisultato);
        }
    }

    /**
     * Being static, it holds no implicit reference to an activity and reads and writes the
     * instance only through the static activity field.
     */
    public static class CheckDatabaseNewVersion extends AsyncTask<Void, Void, Void> {
        boolean haveNewVersion = false;

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The installed database version is appended to the update URL, so the server's
                // answer is relative to what is on the device.
                final String url = Configuration.DATABASE_UPDATE_URL + activity.piuLibri.getPiuLibriDb().getPiuLibriDbMain().getDatabaseVersion();
                Log.d("piulibri", "Contatto il server: " + url);

                byte[] data = PiuLibri.loadDataFromUrl(url);

                String dbVersion = new String(data);
                // Any occurrence of the character 1 in the reply counts as a new version, e.g. a
                // reply of 1 or 10 sets the flag and 0 does not. Any exception is caught below and
                // leaves the flag false.
                if (dbVersion.contains("1")) {
                    haveNewVersion = true;
                }
                Log.d("piulibri", dbVersion + ": Stato del db " + haveNewVersion);

            } catch (Exception e) {
                Log.e("piulibri", "Eccezione durante la connessione per verificare la data del DB: " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nessunRisultato) {

            // If the activity was paused meanwhile, nothing happens and hoMostratoAlertNuovoDb
            // stays false, so the next online resume checks again.
            if (activity.stato == Stato.RESUME) {

                if (haveNewVersion)
                    activity.LanciaVuoiAggiornareDbAlert();


                activity.hoMostratoAlertNuovoDb = true;

            }

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        SharedPreferencesManager spm = new SharedPreferencesManager(piuLibri);
        // Without activation the default menu is used and the current tab gets no say.
        if (!spm.isApplicationActivated()) {

            return super.onCreateOptionsMenu(menu);

        }

        // The map item is inflated first, then the current tab's activity may add its own items;
        // its return value decides whether the menu is shown.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map, menu);


        String currentTabName = getTabHost().getCurrentTabTag();

        Activity cx = getLocalActivityManager().getActivity(currentTabName);

        return cx.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The map entry is handled here with a null coordinate; every other item is forwarded to
        // the activity of the current tab.
        if (item.getItemId() == R.id.show_map) {
            Intent mappaIntent = ActivityFactory.getMappa(this, null);
            startActivity(mappaIntent);
            return true;
        } else {
            String currentTabName = getTabHost().getCurrentTabTag();

            Activity cx = getLocalActivityManager().getActivity(currentTabName);

            return cx.onOptionsItemSelected(item);
        }
    }

    @Override
    public void hideActionBar() {
        getActionBar().hide();
    }


    @Override
    public void showActionBar() {
        getActionBar().show();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Makes onCreateOptionsMenu run again, so the menu matches the newly selected tab's
        // activity.
        invalidateOptionsMenu();
    }

}
