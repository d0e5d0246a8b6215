/*
 * ButterKnife binding that finds R.id.recycler in the inflated view and assigns it to
 * FrgmtHisTelecom.recycler as a LoadmoreRecyclerView, failing if the view is missing.
 */
package com.mq.myvtg.fragment.privilege;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mq.myvtg.dialog.LoadmoreRecyclerView;
import com.telnemex.app.myunitel.R;

public class FrgmtHisTelecom_ViewBinding implements Unbinder
{
	public FrgmtHisTelecom_ViewBinding(FrgmtHisTelecom target, View view)
	{
		target.recycler = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recycler'", LoadmoreRecyclerView.class);
	}
	
	@Override
	public void unbind()
	{
	
	}
}
