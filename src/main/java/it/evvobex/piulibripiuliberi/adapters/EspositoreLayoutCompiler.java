/*
 * Fills one list row with an exhibitor's data. The stand, name, activity and products go into text
 * views whose ids are shared with the event row, and the star image shows whether the exhibitor is
 * a favourite. Typefaces are set on every call, so a recycled row is restyled each time it is
 * filled.
 */
package it.evvobex.piulibripiuliberi.adapters;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.db.Espositore;

public abstract class EspositoreLayoutCompiler {

	public static void setEspositore(View view, Espositore espositore, Typeface fontData, Typeface boldFontData, boolean preferito) {
		TextView stand = (TextView) view.findViewById(R.id.espositore_stand);
		TextView tv_title = (TextView) view.findViewById(R.id.evento_titolo);
		TextView sottotitolo = (TextView) view.findViewById(R.id.evento_sottotitolo);
		TextView tv_descr = (TextView) view.findViewById(R.id.evento_descrizione);
		ImageView star = (ImageView) view.findViewById(R.id.star_preferito);

		stand.setText(espositore.getStand());
		stand.setTypeface(fontData, Typeface.NORMAL);
		tv_title.setTypeface(boldFontData);
		sottotitolo.setTypeface(boldFontData);
		tv_descr.setTypeface(fontData, Typeface.NORMAL);

		// The favourite flag picks the selected or plain tab icon. The event row puts different
		// drawables into this same star view.
		star.setImageResource(preferito ? R.drawable.tab_preferiti_sel : R.drawable.tab_preferiti);
		
		tv_title.setText(espositore.getDenominazione());
		sottotitolo.setText(espositore.getAttivita());
		tv_descr.setText(espositore.getProdotti());
	}

}
