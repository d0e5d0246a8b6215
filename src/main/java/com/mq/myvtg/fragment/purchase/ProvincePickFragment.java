/*
 * Lists the supplied region items in a RecyclerView through ProvinceListAdapter, with a search box
 * whose text drives the adapter's filter on every change. Choosing a row reports it and closes the
 * picker with goBack. The adapter is built only in onCreateView, so items and selectedId must be
 * set before the view is created, and later setter calls do not reach it.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.ProvinceListAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelSimpleIdName;
import com.mq.myvtg.util.RegionQueryType;
import com.telnemex.app.myunitel.R;

import java.util.List;

/**
 * Picker for a region list. The setters are chained before the fragment is shown. The chosen item
 * is handed back through sendEvent under requestKey, keyed by the type's key.
 */
public class ProvincePickFragment extends BaseFragment
{
	/**
	 * Province gives the province title; any other type gives the district title. type.getKey()
	 * also keys the returned result.
	 */
	private RegionQueryType type = RegionQueryType.Province;
	private String requestKey;
	private List<ModelSimpleIdName> items;
	private ProvinceListAdapter adapter;
	private EditText searchInput;
	private View clearButton;
	/**
	 * Passed unchanged to adapter.setItems when setSelectedId was never called.
	 */
	private String selectedId = "-1";
	
	/**
	 * Attached only after the adapter is created, so adapter is set whenever a text change fires
	 * it.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			adapter.getFilter().filter(s.toString());
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			// Runs after onTextChanged has started filtering. The clear button is shown only while
			// the search text is non-empty.
			clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
		}
	};
	
	public ProvincePickFragment setType(RegionQueryType type)
	{
		this.type = type;
		return this;
	}
	
	public ProvincePickFragment setItems(List<ModelSimpleIdName> items)
	{
		this.items = items;
		return this;
	}
	
	public ProvincePickFragment setSelectedId(String id)
	{
		this.selectedId = id;
		return this;
	}
	
	public ProvincePickFragment setRequestKey(String key)
	{
		this.requestKey = key;
		return this;
	}
	
	@Override
	protected String getTitle() 
	{
		return getString(type == RegionQueryType.Province ? R.string.label_province_choose : R.string.label_distric_choose);
	}
	@Override
	protected boolean hasBackButton(){
		return true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.frgmt_find_store_province, container, false);
		setupHeader(rootView);
		
		RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.recycle_genaral_info);
		listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		
		adapter = new ProvinceListAdapter(new ProvinceListAdapter.ProvinceSelectionListener() 
		{
			@Override
			public void onItemSelected(ModelSimpleIdName item) 
			{
				// The item is sent under requestKey with the type's key, and only then does the
				// picker close.
				sendEvent(requestKey, type.getKey(), item);
				goBack();
			}
		});
		// Items and selectedId are read once, at view creation.
		adapter.setItems(ProvincePickFragment.this.items, selectedId);
		listView.setAdapter(adapter);
		
		searchInput = (EditText) rootView.findViewById(R.id.input_search);
		searchInput.addTextChangedListener(searchWatcher);
		clearButton = rootView.findViewById(R.id.btn_clear_search);
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which filters with an empty query and hides
				// the clear button.
				searchInput.setText("");
			}
		});
		
		return rootView;
	}
}
