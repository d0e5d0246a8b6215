/*
 * Shows invoice page images handed over by InvoiceDetailFragment as pager pages. setDetails stores
 * the list and sizes the pager from it, so it must be given the data before any page loads.
 * loadPageIfNeeded reports the item at a position as loaded, and bindPage puts that item's bitmap
 * into the page's ImageView.
 */
package com.mq.myvtg.fragment.ftth.view_invoice;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mq.myvtg.base.ViewPagerFragment;
import com.mq.myvtg.model.ModelBasePageData;
import com.mq.myvtg.model.ModelInvoiceDetail;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailListFragment extends ViewPagerFragment
{
	private ImageView detailImage;
	private List<ModelInvoiceDetail> details = new ArrayList<>();
	private int viewFromType;
	
	@Override
	public boolean onBackPressed()
	{
		// Pops the back stack to FrgmtInvoiceInfo, found by simple class name, so the
		// InvoiceDetailFragment that opened this screen is removed too; returning true marks the
		// back press as handled.
		popBackStackTo(FrgmtInvoiceInfo.class.getSimpleName());
		return true;
	}
	
	@Override
	protected boolean isPrefetchEnabled()
	{
		return false;
	}
	
	@Override
	protected void bindPage(View convertView, ModelBasePageData basePageData, int position)
	{
		ModelInvoiceDetail detail = (ModelInvoiceDetail) basePageData;
		if (detail == null)
		{
			return;
		}
		
		detailImage = convertView.findViewById(R.id.img);
		// A null bitmap leaves the ImageView untouched.
		if (detail.image != null)
		{
			detailImage.setImageBitmap(detail.image);
		}
	}
	
	@Override
	protected ViewGroup createPageView(LayoutInflater inflater, ViewGroup container, int page)
	{
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.frgmt_invoice_detail, container, false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			view.setClipToOutline(true);
		}
		
		return view;
	}
	
	@Override
	protected boolean loadPageIfNeeded(int pos)
	{
		// The base class decides whether the page needs loading; only then is the item at pos
		// reported, straight from memory without a request.
		if (!super.loadPageIfNeeded(pos))
		{
			return false;
		}
		
		ModelInvoiceDetail viewItem = details.get(pos);
		onPageLoaded(true, pos, viewItem);
		return true;
	}
	
	@Override
	protected void prefetchAdjacentPages(int page)
	{
		super.prefetchAdjacentPages(page);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		setupHeader(rootView);
	}
	
	@Override
	protected boolean shouldShowHeader()
	{
		return true;
	}
	
	@Override
	protected String getTitle()
	{
		switch (viewFromType)
		{
			case 0:return getString(R.string.view_receipt_detail);
			case 1:return getString(R.string.view_invoice_detail);
			case 2:return getString(R.string.view_invoice_statement_detail);
			default:return getString(R.string.view_receipt_detail);
		}
	}
	
	public InvoiceDetailListFragment setViewFromType(int viewFromType)
	{
		this.viewFromType = viewFromType;
		return this;
	}
	
	public InvoiceDetailListFragment setDetails(List<ModelInvoiceDetail> details)
	{
		// A null list is ignored, keeping the previous list (empty at first) and the page count.
		if (details == null)
		{
			return this;
		}
		
		this.details = details;
		// Sets the page count to the list size.
		initPages(this.details.size(), 0);
		return this;
	}
}
