/*
 * Fetches the detail of one receipt, invoice, statement or prepaid invoice from a web service as
 * soon as the fragment is created, then opens an InvoiceDetailListFragment with the result.
 * Callers set the ids and viewFromType through the chained setters before the fragment is created,
 * because onCreate reads them once to choose the request. Each loader shows a loading dialog and
 * calls requestObject with its own service name and parameters. Its callback hides the dialog and
 * passes the response, cast to a list of strings, to showDetails. showDetails decodes each string
 * as a Base64 bitmap and hands the bitmaps on to the list fragment.
 */
package com.mq.myvtg.fragment.ftth.view_invoice;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.ViewPagerFragment;
import com.mq.myvtg.model.ModelBasePageData;
import com.mq.myvtg.model.ModelInvoiceDetail;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceDetailFragment extends ViewPagerFragment
{
	/**
	 * Sent as paymentId for receipts and invoices, and as chargeReportId for statements.
	 */
	private long paymentId;
	private long subId;
	/**
	 * 0 is receipt, 1 invoice and 2 statement; it picks both the loader and the title. Any other
	 * value loads nothing and shows the receipt title.
	 */
	private int viewFromType;
	/**
	 * Starts true, so the prepaid request runs only after setPrepaidMode(false) on a prepaid
	 * session.
	 */
	private boolean prepaidMode = true;
	private long invoiceUsedId;
	private long saleTransId;
	
	/**
	 * Load chi tiết hóa đơn
	 */
	private void loadInvoiceInfo()
	{
		// param
		HashMap<String, Object> params = new HashMap<>();
		params.put("paymentId", paymentId);
		params.put("viewFromType", 0);
		
		// ws call
		DialogUtils.showLoading(getContext());
		
		// The dialog is hidden before success is checked, so a failed call also closes it; on
		// failure nothing else happens.
		requestObject("wsViewInvoiceInfo", params, Object.class, new BaseFragment.ResponseCallback()
		{
			@Override
			public void onResponse(boolean success, Object response)
			{
				try
				{
					DialogUtils.hideLoading();
					
					if (success)
					{
						// A response that is not a List throws ClassCastException, which is caught
						// and printed below.
						showDetails((List<String>) response);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Load chi tiết hóa đơn
	 */
	private void loadPrepaidInfo()
	{
		// param
		HashMap<String, Object> params = new HashMap<>();
		params.put("invoiceUsedId", invoiceUsedId);
		params.put("saleTransId", saleTransId);
		params.put("viewFromType", 0);
		
		// ws call
		DialogUtils.showLoading(getContext());
		
		requestObject("wsViewInvoicePrepaidInfo", params, Object.class, new BaseFragment.ResponseCallback()
		{
			@Override
			public void onResponse(boolean success, Object response)
			{
				try
				{
					DialogUtils.hideLoading();
					
					if (success)
					{
						showDetails((List<String>) response);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Load chi tiết hóa đơn
	 */
	private void loadStatement()
	{
		// param
		HashMap<String, Object> params = new HashMap<>();
		// The statement request reuses paymentId under the name chargeReportId and adds the subId
		// given to setSubId.
		params.put("chargeReportId", paymentId);
		params.put("subId", subId);
		
		// ws call
		DialogUtils.showLoading(getContext());
		
		requestObject("wsViewInvoiceStatement", params, Object.class, new BaseFragment.ResponseCallback()
		{
			@Override
			public void onResponse(boolean success, Object response)
			{
				try
				{
					DialogUtils.hideLoading();
					
					if (success)
					{
						showDetails((List<String>) response);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Load chi tiết hóa đơn
	 */
	private void loadReceiptInfo()
	{
		// param
		HashMap<String, Object> params = new HashMap<>();
		params.put("paymentId", paymentId);
		params.put("viewFromType", 0);
		
		// ws call
		DialogUtils.showLoading(getContext());
		
		requestObject("wsViewReceiptInfo", params, Object.class, new BaseFragment.ResponseCallback()
		{
			@Override
			public void onResponse(boolean success, Object response)
			{
				try
				{
					DialogUtils.hideLoading();
					
					if (success)
					{
						showDetails((List<String>) response);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected boolean isPrefetchEnabled()
	{
		// Prefetch is off; this fragment only forwards data to the list fragment and binds no
		// pages itself.
		return false;
	}
	
	@Override
	protected void bindPage(View convertView, ModelBasePageData basePageData, int position)
	{
	
	}
	
	protected void loadByType()
	{
		// The prepaid branch is checked before the switch, so when it matches, loadPrepaidInfo
		// runs whatever viewFromType holds.
		if (!prepaidMode && appSession.isPrepaid())
		{
			loadPrepaidInfo();
			return;
		}
		
		switch (viewFromType)
		{
			case 0:loadReceiptInfo();
				break;
			case 1:loadInvoiceInfo();
				break;
			case 2:loadStatement();
				break;
		}
	}
	
	@Override
	protected ViewGroup createPageView(LayoutInflater inflater, ViewGroup container, int page)
	{
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.frgmt_invoice_detail, container, false);
		// setClipToOutline exists only from API 21, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			view.setClipToOutline(true);
		}
		
		return view;
	}
	
	@Override
	protected boolean loadPageIfNeeded(int pos)
	{
		return super.loadPageIfNeeded(pos);
	}
	
	@Override
	protected void prefetchAdjacentPages(int page)
	{
		super.prefetchAdjacentPages(page);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The request starts here, so setters called after onCreate don't trigger a reload.
		loadByType();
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
	
	public InvoiceDetailFragment setSubId(long subId)
	{
		this.subId = subId;
		return this;
	}
	
	public InvoiceDetailFragment setInvoiceUsedId(long invoiceUsedId)
	{
		this.invoiceUsedId = invoiceUsedId;
		return this;
	}
	
	public InvoiceDetailFragment setSaleTransId(long saleTransId)
	{
		this.saleTransId = saleTransId;
		return this;
	}
	
	public InvoiceDetailFragment setPrepaidMode(boolean prepaidMode)
	{
		this.prepaidMode = prepaidMode;
		return this;
	}
	
	public InvoiceDetailFragment setViewFromType(int viewFromType)
	{
		this.viewFromType = viewFromType;
		return this;
	}
	
	public InvoiceDetailFragment setPaymentId(long paymentId)
	{
		this.paymentId = paymentId;
		return this;
	}
	
	public InvoiceDetailFragment showDetails(List<String> originDetails)
	{
		if (originDetails == null)
		{
			return this;
		}
		
		// A response that arrives after the fragment is detached or its activity is finishing
		// opens nothing.
		if (!isDetached() && getActivity() != null && !getActivity().isFinishing())
		{
			List<ModelInvoiceDetail> invoiceDetails = new ArrayList<>();
			for (String detail : originDetails)
			{
				try
				{
					// A string whose decoding throws is skipped, so the list can have fewer pages
					// than strings; for example, 3 strings with one bad one give 2 pages.
					invoiceDetails.add(new ModelInvoiceDetail(BitmapUtils.decodeBase64Bitmap(detail)));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// The same viewFromType is passed on so that the list shows the same title.
			InvoiceDetailListFragment fragment = new InvoiceDetailListFragment()
					.setViewFromType(viewFromType)
					.setDetails(invoiceDetails);
			
			openFragment(fragment);
		}
		
		return this;
	}
}
