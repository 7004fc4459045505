/*
 * Shows the user's favourite events sorted by date and then by hour, and opens an event's detail
 * screen on tap. The adapter is created empty in onCreate and bound to the list in onCreateView.
 * onResume reloads and re-sorts the favourites each time the fragment returns to the foreground,
 * then shows the empty-state view only when nothing was added.
 */
package it.evvobex.piulibripiuliberi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.activities.ActivityFactory;
import it.evvobex.piulibripiuliberi.adapters.GenericListAdapter;
import it.evvobex.piulibripiuliberi.db.Evento;
import it.evvobex.piulibripiuliberi.entities.GenericListElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class EventiFragment extends Fragment implements AdapterView.OnItemClickListener {

	int mNum;
	ListView preferiti_list_view;
	GenericListAdapter adapter;
	PiuLibri piuLibri;
	private View noPreferitiTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		piuLibri = (PiuLibri)Objects.requireNonNull(getActivity()).getApplication();
		adapter = new GenericListAdapter(piuLibri, new ArrayList<GenericListElement>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.preferiti_list, container, false);
		preferiti_list_view = (ListView)v.findViewById(R.id.preferiti_list_view);
		
		noPreferitiTxt = v.findViewById(R.id.preferiti_vuoti);
		noPreferitiTxt.setVisibility(adapter.getCount()==0 ? View.VISIBLE : View.GONE);
		
		preferiti_list_view.setAdapter(adapter);
		preferiti_list_view.setOnItemClickListener(this);
		return v;
	}
	
	private void showInList(Evento[] ep) {
		adapter.clear();
		// order by date, then by hour
		Arrays.sort(ep, new Comparator<Evento>()
		{
		    @Override
		    public int compare(Evento o1, Evento o2) {
			try
			{
		        // Dates must be in year-month-day form, and a new formatter is built for every
		        // comparison.
		        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALIAN);
			    Date dateEvt1 = sdf.parse(o1.getEvento_data());
			    Date dateEvt2 = sdf.parse(o2.getEvento_data());
			    // before or after is true only when the dates differ; equal dates, or a null parse
			    // result, fall through to comparing the hour strings as numbers, e.g. "9.5" sorts
			    // before "10".
			    if (dateEvt1 != null && dateEvt2 != null &&
			    	(dateEvt1.before(dateEvt2) || dateEvt1.after(dateEvt2)))
			    	return dateEvt1.compareTo(dateEvt2);
			    else
			    	return Double.compare(Double.parseDouble(o1.getEvento_ora()),Double.parseDouble(o2.getEvento_ora()));
			}
			catch(Exception e)
			{
				System.out.println(e.toString());
				// Any failure, such as an unparsable date or a non-numeric hour, makes the two
				// events compare as equal.
				return 0;
			}
		    }
		});
		for (Evento evento : ep)
		{	
			adapter.add(new GenericListElement(evento));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The favourites are re-read and re-sorted on every resume, so events added or removed
		// elsewhere show up on return.
		showInList(piuLibri.getEventiPreferiti());
		noPreferitiTxt.setVisibility(adapter.getCount()==0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions follow the sorted order, because the adapter was filled after sorting.
		Evento evento = adapter.getItem(position).getEvento();
		startActivity(ActivityFactory.getEventoDettaglioIntent(getActivity(),evento));
	}

}
