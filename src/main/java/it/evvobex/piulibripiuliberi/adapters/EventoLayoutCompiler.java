/*
 * Fills a list row with one event. The date string is parsed and split into day number, weekday
 * and month. The time, HTML title, interest area and a shortened list description go into the
 * row's views, and the star shows the favourite state. An optional colour tints the time, the
 * title and the separator line; the shorter overload passes 0, which leaves the layout's own
 * colours in place. The date formatters are static and shared by every call.
 */
package it.evvobex.piulibripiuliberi.adapters;

import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.db.Evento;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public abstract class EventoLayoutCompiler {
	/**
	 * Input dates are read as yyyy-MM-dd. The three output formatters then give the Italian day
	 * number, abbreviated weekday and abbreviated month of the parsed Date.
	 */
	private final static SimpleDateFormat FORMATTER_PARSE = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	private final static SimpleDateFormat FORMATTER_OUT_DAY_NO = new SimpleDateFormat("d", Locale.ITALY);
	private final static SimpleDateFormat FORMATTER_OUT_DAY_WEEK = new SimpleDateFormat("EEE", Locale.ITALY);
	private final static SimpleDateFormat FORMATTER_OUT_MONTH = new SimpleDateFormat("MMM", Locale.ITALY);

	static {
		FORMATTER_PARSE.setTimeZone(TimeZone.getTimeZone("PST"));
		FORMATTER_OUT_DAY_NO.setTimeZone(TimeZone.getTimeZone("PST"));
	}

	public static void setEvento(View view, Evento evento, Typeface font, Typeface bold, boolean preferito) {
		setEvento(view, evento, font, bold, preferito, 0);
	}

	public static void setEvento(View view, Evento evento, Typeface font, Typeface bold, boolean preferito, int color) {
		TextView tv_data_dayno = (TextView) view.findViewById(R.id.evento_giorno);
		TextView tv_data_dayweek = (TextView) view.findViewById(R.id.evento_giornosettimana);
		TextView tv_data_month = (TextView) view.findViewById(R.id.evento_mese);
		TextView tv_time = (TextView) view.findViewById(R.id.evento_orario);
		TextView tv_title = (TextView) view.findViewById(R.id.evento_titolo);
		TextView sottotitolo = (TextView) view.findViewById(R.id.evento_sottotitolo);
		TextView tv_descr = (TextView) view.findViewById(R.id.evento_descrizione);
		ImageView star = (ImageView) view.findViewById(R.id.star_preferito);
		View line = view.findViewById(R.id.evento_date_separator);

		try {
			// A day field of 06 is shown as "6", while the weekday and month come out in Italian
			// short form, forced to lower and upper case respectively. If the string does not
			// parse, all three date views are blanked, so no value from a recycled row remains.
			tv_data_dayno.setText(FORMATTER_OUT_DAY_NO.format(FORMATTER_PARSE.parse(evento.getEvento_data())));
			tv_data_dayweek.setText(FORMATTER_OUT_DAY_WEEK.format(FORMATTER_PARSE.parse(evento.getEvento_data()))
					.toLowerCase(Locale.ITALY));
			tv_data_month.setText(FORMATTER_OUT_MONTH.format(FORMATTER_PARSE.parse(evento.getEvento_data()))
					.toUpperCase(Locale.ITALY));
		} catch (ParseException e) {
			tv_data_dayno.setText("");
			tv_data_dayweek.setText("");
			tv_data_month.setText("");
		}

		tv_data_dayno.setTypeface(font, Typeface.NORMAL);
		tv_data_dayweek.setTypeface(font);
		tv_data_month.setTypeface(font);
		// A colour of 0 means no tint, so the current text and separator colours are left
		// untouched.
		if (color != 0) {
			tv_time.setTextColor(color);
			tv_title.setTextColor(color);
			line.setBackgroundColor(color);
		}

		star.setImageResource(preferito ? R.drawable.preferito_sel : R.drawable.preferito_unsel);

		tv_time.setTypeface(bold);
		tv_time.setText(evento.getEvento_ora());
		tv_title.setTypeface(bold);
		// The title is parsed as HTML, so tags and entities in the stored text render as
		// formatting rather than as literal characters.
		tv_title.setText(Html.fromHtml(evento.getEvento_titolo()));
		String descrizione = evento.getEvento_descrizioneLista();
		sottotitolo.setTypeface(bold);
		sottotitolo.setText(evento.getEvento_areaIneteresse());
		tv_descr.setTypeface(font, Typeface.NORMAL);
		if (descrizione != null) {
			// Descriptions longer than 300 characters are cut to the first 300 plus an ellipsis. A
			// 450-character text shows as 303 characters, and one of exactly 300 is shown whole. A
			// null description clears the view.
			if (descrizione.length() > 300) {
				tv_descr.setText(descrizione.substring(0, 300).concat("..."));
			} else {
				tv_descr.setText(descrizione);
			}
		} else {
			tv_descr.setText("");
		}
	}
}
