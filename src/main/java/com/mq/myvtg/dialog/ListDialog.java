/*
 * Shows a cancelable list of text rows with optional icons and reports the tapped row's position,
 * together with the dialog, to an ItemSelectListener. Selecting a row does not close the dialog;
 * the listener gets the dialog so it can dismiss it. An inner BaseAdapter reads the caller's list
 * directly and reuses row views through a ViewHolder stored as the row's tag.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnemex.app.myunitel.R;

import java.util.List;

public class ListDialog extends Dialog {
	
	public interface ItemSelectListener {
		void onItemSelected(ListDialog dialog, int position);
	}

	/**
	 * One row: display text and a drawable resource id, where 0 means no icon.
	 */
	public static class ListItem {
		String text;
		int iconRes;
		public ListItem(String text, int res) {
			this.text = text;
			this.iconRes = res;
		}
		public String getText() {
			return text;
		}
	}
	
	private List<ListItem> items;
	private ItemSelectListener listener;
	
	public ListDialog(Context context, List<ListItem> items, ItemSelectListener listener) {
		super(context);
		this.items = items;
		this.listener = listener;
		setupViews();
	}

	private void setupViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_list_item);
		setCancelable(true);

		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ListAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// i is the row position, which indexes the caller's items list.
				listener.onItemSelected(ListDialog.this, i);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}
	
	/**
	 * Keeps a row's child views on the row through setTag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView text;
		public ImageView icon;
	}
	
	class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ListAdapter() {
			inflater = LayoutInflater.from(getContext());
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Placeholder values; getView reads rows from items by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.cell_dlg_list_item, parent, false);
				vh.text = (TextView) convertView.findViewById(butterknife.R.id.text);
				vh.icon = (ImageView) convertView.findViewById(com.brirodor.R.id.image);
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			ListItem item = items.get(position);
			
			// Visibility is set both ways because rows are recycled; otherwise a row that hid its
			// icon for one item would stay hidden when reused.
			if (item.iconRes == 0) {
				vh.icon.setVisibility(View.GONE);
			} else {
				vh.icon.setVisibility(View.VISIBLE);
				vh.icon.setImageResource(item.iconRes);
			}
			vh.text.setText(item.text);
			
			return convertView;
		}
	}
}
