/*
 * Shows a floor plan in a zoomable, pannable view, rotated by 90 degrees. When the launching
 * intent carries a Coordinata, the matching floor image is decoded and made mutable, and a circle
 * marker is drawn at the coordinate before rotation, so the marker turns with the map. An unknown
 * floor closes the screen. Without a coordinate the ground floor is shown and a button toggles
 * between floors, with the view's tag recording which image is currently shown.
 */
package it.evvobex.piulibripiuliberi.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.db.Coordinata;
import it.evvobex.piulibripiuliberi.utils.MapImageUtils;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class MappaActivity extends Activity implements View.OnClickListener {
    PiuLibri piuLibri;
    ImageViewTouch immagine;
    /**
     * Marker size, used directly as the width of the drawn square in map bitmap pixels, with no
     * density conversion.
     */
    private static final int CIRCLE_DIMENSIONS_IN_DP = 60;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the zoom view's resources and drops the reference so the bitmaps it held can be
        // reclaimed; the view must not be touched after this.
        immagine.dispose();

        immagine = null;

        System.gc();


    }


    /**
     * Set at the start of onCreate; onResume logs the milliseconds elapsed since then.
     */
    long start_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start_time = System.currentTimeMillis();

        piuLibri = (PiuLibri) getApplication();

        Bitmap bm;

        setContentView(R.layout.mappa);


        immagine = (ImageViewTouch) findViewById(R.id.imgzoom);

        Intent myIntent = getIntent();
        Bundle extras = myIntent.getExtras();

        // Null when the screen is opened only to browse the map; that case takes the else branch
        // below.
        Coordinata coordinata = (Coordinata) extras.get("piulibri.coordinata");

        if (coordinata != null) {
            setTitle(coordinata.getNomePiano() + " [" + coordinata.getPos() + "]");

            String piano = coordinata.getPiano();
            // The floor string must match one of these two values exactly; any other value
            // finishes the activity without a message.
            if (piano.equals("Piano terra"))
                bm = MapImageUtils.decodeImageToDeviceMaximumSize(getFilesDir().getAbsolutePath() + "/planimetria_PT@2x.png");
            else if (piano.equals("Primo piano"))
                bm = MapImageUtils.decodeImageToDeviceMaximumSize(getFilesDir().getAbsolutePath() + "/planimetria_1P@2x.png");
            else {
                finish();
                return;
            }

            // Canvas can only draw on a mutable bitmap, so an immutable decode is copied; if the
            // copy runs out of memory a toast is shown and the screen closes.
            if (!bm.isMutable()) {
                try {
                    bm = bm.copy(Bitmap.Config.ARGB_8888, true);
                } catch (OutOfMemoryError oome) {
                    Toast.makeText(MappaActivity.this, getString(R.string.out_of_memory_error), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cerchio_mappa2);

            Canvas canvas = new Canvas(bm);

            int diametroCerchio = CIRCLE_DIMENSIONS_IN_DP;
            int raggio = diametroCerchio / 2;
            int x = coordinata.getX();
            int y = coordinata.getY();
            // Square bounds centred on the coordinate, e.g. x=200, y=100 with radius 30 gives left
            // 170, top 70, right 230, bottom 130; the marker image is scaled to fill it.
            Rect cerchio = new Rect(x - raggio, y - raggio, x + raggio, y + raggio);
            canvas.drawBitmap(bitmap, null, cerchio, null);
        } else {
            // No tag is set here; switchFloor treats a null tag as the ground floor, so the first
            // press loads the first floor.
            bm = MapImageUtils.decodeImageToDeviceMaximumSize(getFilesDir().getAbsolutePath() + "/planimetria_PT@2x.png");
            setTitle(R.string.ground_floor);

            View pulsantePiano = findViewById(R.id.switch_floor);
            pulsantePiano.setVisibility(View.VISIBLE);
            pulsantePiano.setOnClickListener(this);
        }

        Matrix matrix = new Matrix();

        // A quarter-turn rotation; createBitmap with this matrix swaps width and height, e.g. a
        // 2000x1000 plan becomes 1000x2000.
        matrix.postRotate(90);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        // No initial matrix and -1 for both zoom limits are passed to ImageViewTouch.
        immagine.setImageBitmap(rotatedBitmap, null, -1, -1);
    }


    @Override
    protected void onResume() {
        super.onResume();


        Log.d("piulibri", "Tempo passato " + (System.currentTimeMillis() - start_time));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.switch_floor) {
            switchFloor();
        }
    }

    private void switchFloor() {
        Bitmap bm;
        Button pulsantePiano = (Button) findViewById(R.id.switch_floor);
        // The tag holds the file name of the floor on screen; null or ground floor switches to the
        // first floor, anything else back to ground. The button text names the floor the next
        // press will load, while the title names the floor now shown.
        if (immagine.getTag() == null || immagine.getTag().equals("/planimetria_PT@2x.png")) {
            bm = MapImageUtils.decodeImageToDeviceMaximumSize(getFilesDir().getAbsolutePath() + "/planimetria_1P@2x.png");
            immagine.setTag("/planimetria_1P@2x.png");
            pulsantePiano.setText(R.string.ground_floor);
            setTitle(R.string.first_floor);
        } else {
            bm = MapImageUtils.decodeImageToDeviceMaximumSize(getFilesDir().getAbsolutePath() + "/planimetria_PT@2x.png");
            immagine.setTag("/planimetria_PT@2x.png");
            pulsantePiano.setText(R.string.first_floor);
            setTitle(R.string.ground_floor);
        }

        Matrix matrix = new Matrix();

        matrix.postRotate(90);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

        immagine.setImageBitmap(rotatedBitmap);
    }
}
