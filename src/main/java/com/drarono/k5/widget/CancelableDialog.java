/*
 * A loading dialog with a message line and a close button, sized in dp. Pressing close calls
 * cancel(), so the listener given to the constructor receives the same callback as any other
 * cancel. setText writes into the message view inside the inflated layout.
 */
package com.drarono.k5.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.tool.ToolBox;

public class CancelableDialog extends Dialog{
	public CancelableDialog(Context context,
			final DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.CustomProgressDialog);
		// The one-argument constructor passes null here, so no cancel listener is set.
		this.setOnCancelListener(cancelListener);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.common_loading_dialog, null);
		ImageButton closeBtn = (ImageButton) view.findViewById(R.id.btn_close);
		setContentView(view);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CancelableDialog.this.cancel();
			}
		});
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Sizes are fixed in dp and converted to pixels for the current screen by ToolBox.dip2px.
		params.width = ToolBox.dip2px(context, 200f);
		params.height = ToolBox.dip2px(context, 70f);
		getWindow().setAttributes(params);
	}
	public CancelableDialog(Context context) {
		this(context, null);
	}
	public void setText(String msg){
		TextView tv = (TextView)findViewById(R.id.comm_dialog_msg);
		tv.setText(msg);
	}
}
