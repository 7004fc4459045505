/*
 * Adapts a mixed list of events and exhibitors to one shared row layout. Each element decides
 * which block of the row is shown and which compiler fills it. The compilers use the typefaces and
 * favourite lookup of the PiuLibri object given to the constructor.
 */
package it.evvobex.piulibripiuliberi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.entities.GenericListElement;

import java.util.List;

public class GenericListAdapter extends ArrayAdapter<GenericListElement> {

	private PiuLibri piuLibri;
	private LayoutInflater inflater;

	public GenericListAdapter(PiuLibri c, List<GenericListElement> objects) {
		super(c, android.R.layout.simple_list_item_2, objects);
		piuLibri = c;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GenericListElement element = getItem(position);
		// Rows are recycled: a new view is inflated only when none is handed back. For this reason
		// both branches below set the visibility of both blocks, rather than relying on the
		// layout's defaults.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_view_generic_item, parent, false);
		}
		if (element.isEvento()) {
			convertView.findViewById(R.id.layout_evento_data).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.layout_espositore_stand).setVisibility(View.GONE);
			EventoLayoutCompiler.setEvento(convertView, element.getEvento(), piuLibri.getStandard(), piuLibri.getBold(), piuLibri.isPreferito(element.getEvento()));
		} else {
			convertView.findViewById(R.id.layout_evento_data).setVisibility(View.GONE);
			convertView.findViewById(R.id.layout_espositore_stand).setVisibility(View.VISIBLE);
			EspositoreLayoutCompiler.setEspositore(convertView, element.getEspositore(), piuLibri.getStandard(), piuLibri.getBold(), piuLibri.isPreferito(element.getEspositore()));
		}
		// The element is stored on the row, so code holding the view can recover the item it
		// shows.
		convertView.setTag(element);
		return convertView;
	}

}
