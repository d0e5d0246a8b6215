/*
 * Shows a brief message banner in a full-screen, transparent window, coloured by FlashType; a tap
 * anywhere closes it, and it closes itself three seconds after it is created. Callers set the
 * type, message, top margin and dismiss listener through chained setters before the first show.
 * onCreate, which runs on that show, reads them once in setupViews.
 */
package com.mq.myvtg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

public class FlashMessageDialog extends Dialog {
	public interface DismissListener {
		void onDismiss();
	}
	
	public enum FlashType {
		Success, Error, Warning
	}
	
	/**
	 * By default the banner is a Success banner placed below the header height.
	 */
	private FlashType type = FlashType.Success;
	private String message;
	private DismissListener dismissListener;
	private boolean withTopMargin = true;

	public FlashMessageDialog(Context context) {
		super(context, R.style.DlgFlash_Animation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_flash_msg);
		setCancelable(true);
		// The same style serves as the dialog theme and as the window's enter and exit animation.
		getWindow().getAttributes().windowAnimations = R.style.DlgFlash_Animation;
	}
	
	private void setupViews() {
		Resources res = getContext().getResources();
		int paddingHor = res.getDimensionPixelSize(R.dimen.dp_10);
		int headerMargin = res.getDimensionPixelSize(com.brirodor.R.dimen.header_height);
		
		// The container fills the screen, so a tap anywhere closes the banner.
		View btnClose = findViewById(R.id.container);
		final View msgLayout = findViewById(R.id.layout_msg);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgLayout.getLayoutParams();
		// With the top margin the banner sits below the header: 20 px padding and a 112 px header
		// give a 132 px top margin.
		if (withTopMargin) {
			lp.setMargins(paddingHor, paddingHor + headerMargin, paddingHor, paddingHor);
		} else {
			lp.setMargins(paddingHor, paddingHor, paddingHor, paddingHor);
		}
		
		ImageView icon = (ImageView) findViewById(R.id.img_icon);
		switch (type) {
		case Success:
			msgLayout.setBackgroundResource(R.drawable.bg_flash_msg_s);
			icon.setImageResource(R.drawable.ic_dlg_flash_success);
			break;
		case Error:
			msgLayout.setBackgroundResource(R.drawable.bg_flash_msg_e);
			icon.setImageResource(R.drawable.ic_dlg_flash_error);
			break;
		case Warning:
			msgLayout.setBackgroundResource(R.drawable.bg_flash_msg_w);
			// Warning has its own background but reuses the error icon.
			icon.setImageResource(R.drawable.ic_dlg_flash_error);
			break;
		}
		
		TextView textView = (TextView) findViewById(R.id.tv_msg);
		textView.setText(message);
		
		Window window = getWindow();
		if (window != null) {
			// Expand to full screen, anchored at the top
			WindowManager wm = window.getWindowManager();
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			window.setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
			
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
			
			DialogUtils.setupWindow(window, false);
		}
		
		// Checked only once here, so a listener set after the first show is never attached.
		if (dismissListener != null) {
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dismissListener.onDismiss();
				}
			});
		}
		
		// Auto close after 3s
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 3000);
	}
	
	/**
	 * Each setter returns this for chaining and only takes effect if called before the first show.
	 */
	public FlashMessageDialog setDismissListener(DismissListener listener) {
		this.dismissListener = listener;
		return this;
	}
	
	public FlashMessageDialog setType(FlashType type) {
		this.type = type;
		return this;
	}
	
	public FlashMessageDialog setMessage(String message) {
		this.message = message;
		return this;
	}
	
	public FlashMessageDialog setWithTopMargin(boolean withTopMargin) {
		this.withTopMargin = withTopMargin;
		return this;
	}
	
	@Override
	public void onBackPressed() {
		// The dialog is cancelable, so the base call already closes it before dismiss runs.
		super.onBackPressed();
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}
}
