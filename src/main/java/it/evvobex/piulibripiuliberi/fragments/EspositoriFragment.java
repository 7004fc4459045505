/*
 * Shows the user's favourite exhibitors in a list and opens an exhibitor's detail screen on tap.
 * onCreate builds an empty adapter, onCreateView binds it to the list and to the empty-state view,
 * and onResume refills it from the application's favourites every time the fragment comes back to
 * the foreground, so changes made on other screens appear on return. The empty-state view is shown
 * only while the adapter holds no items.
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
import it.evvobex.piulibripiuliberi.db.Espositore;
import it.evvobex.piulibripiuliberi.entities.GenericListElement;

import java.util.ArrayList;
import java.util.Objects;

public class EspositoriFragment extends Fragment implements AdapterView.OnItemClickListener {

	int mNum;
	ListView preferiti_list_view;
	GenericListAdapter adapter;
	PiuLibri piuLibri;
	private View noPreferitiTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a bundle exists but has no "num" key, getInt returns 0, not 1.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		// requireNonNull throws if the fragment is not attached to an activity at this point.
		piuLibri = (PiuLibri)Objects.requireNonNull(getActivity()).getApplication();
		adapter = new GenericListAdapter(piuLibri, new ArrayList<GenericListElement>());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		showInList(piuLibri.getEspositoriPreferiti());
		noPreferitiTxt.setVisibility(adapter.getCount()==0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.preferiti_list, container, false);
		preferiti_list_view = (ListView)v.findViewById(R.id.preferiti_list_view);
		
		noPreferitiTxt = v.findViewById(R.id.preferiti_vuoti);
		// On first creation the adapter is still empty here, so the empty-state view starts
		// visible until onResume fills the list.
		noPreferitiTxt.setVisibility(adapter.getCount()==0 ? View.VISIBLE : View.GONE);
		
		preferiti_list_view.setAdapter(adapter);
		preferiti_list_view.setOnItemClickListener(this);
		return v;
	}

	private void showInList(Espositore[] ep) {
		// Clearing first keeps repeated resumes from adding the same exhibitors again.
		adapter.clear();
		for (Espositore espositore : ep)
		{	
			adapter.add(new GenericListElement(espositore));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Espositore espositore = adapter.getItem(position).getEspositore();
		startActivity(ActivityFactory.getEspositoreDettaglio(getActivity(), espositore));
	}

}
