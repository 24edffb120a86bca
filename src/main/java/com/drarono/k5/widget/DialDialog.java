/*
 * A full-width dialog anchored to the bottom of the screen, with one button per phone number.
 * onCreate inflates the layout, finds the container and the cancel button, and stretches the
 * window to the display width. setTel adds its buttons to the container found in onCreate, so it
 * needs onCreate to have run first. Pressing a number sends the view and the number to the
 * OnWheelOnClickListener and then dismisses. dismiss removes the buttons that setTel added.
 */
package com.drarono.k5.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarono.k5.R;
import com.drarono.k5.tool.Logger;

public  class DialDialog extends Dialog {
	
	private static final String TAG = "DialDialog";
	private Button mCancelBtn;
	private OnWheelOnClickListener onWheelOnClickListener = null;
	private LinearLayout dealerDailLayout;
	/**
	 * The buttons from the latest setTel call, at the same indexes as the numbers; a null or empty
	 * number leaves its slot null.
	 */
	private Button[] buttons;
	private Context context;
	View view ;
	public OnWheelOnClickListener getOnWheelOnClickListener() {
		return onWheelOnClickListener;
	}
	public void setOnWheelOnClickListener(
			OnWheelOnClickListener onWheelOnClickListener) {
		this.onWheelOnClickListener = onWheelOnClickListener;
	}

	public DialDialog(Context context) {
		super(context, R.style.wheel_view_dialog);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_dail);
		initView();
		windowDeploy();
	}
	
	private void windowDeploy(){
		Window window = getWindow(); 
		WindowManager m = window.getWindowManager();   
		WindowManager.LayoutParams p = getWindow().getAttributes();   
		Display d = m.getDefaultDisplay(); 
		// The window takes the full display width and alpha 1.0, which is fully opaque.
		p.width = d.getWidth();
		p.alpha = 1.0f;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
	}
	
	private void initView(){
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		dealerDailLayout = (LinearLayout)findViewById(R.id.dealer_dail);
		mCancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.v(TAG, "buttons.length="+buttons.length);
				DialDialog.this.dismiss();
				
				
			}
		});
		
	}
	
	public void setTel(String tel){
		// A single number is wrapped in a one-element array, so both overloads build buttons the
		// same way.
		String[] tels = new String[1];
		tels[0] = tel;
		setTel(tels);
	}
	
	public void setTel(String[] tels){
		buttons = new Button[tels.length];
		Logger.v(TAG, "buttons.length="+buttons.length);
		for(int i=0;i<tels.length;i++){
			final String tel = tels[i];
			Logger.v(TAG, "tel="+tel);
			// A null or empty number gets no button.
			if(tel==null||tel.equals("")){
				continue;
			}
			
			Button button = new Button(context);
			// 10 dp converted to pixels for this display and used as the margin on all four sides;
			// at density 1.5 this gives 15 px.
			int px =  (int) TypedValue.applyDimension(  
					TypedValue.COMPLEX_UNIT_DIP, 10,
					context.getResources().getDisplayMetrics());   
			button.setBackgroundResource(R.drawable.btn_call_selector);
			button.setTextColor(R.drawable.wheel_textcolor_bg);
			Resources resource = context.getResources();  
			ColorStateList csl = null;   
			// The colour state list lets the text colour follow the button's states as the
			// selector defines them.
			csl = resource.getColorStateList(R.drawable.wheel_textcolor_bg); 
			button.setTextColor(csl);
			TextPaint paint = button.getPaint(); 
			paint.setFakeBoldText(true); 
			button.setTextSize(18);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			p.setMargins(px, px, px, px);
			button.setLayoutParams(p);
			button.setText(tel);
			// Each button is inserted at index 0, so the numbers appear in reverse order: for
			// {"a","b"}, b comes before a.
			dealerDailLayout.addView(button,0);
			button.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.v(TAG, " v.getId() = "+v.getId());
					// tel is a final copy made in each iteration, so each button reports its own
					// number.
					onWheelOnClickListener.onClick(v,tel);
					DialDialog.this.dismiss();
				}
			});
			buttons[i] = button;
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		Logger.v(TAG, "dismiss");
		Logger.v(TAG, "buttons.length="+buttons.length);
		// Removing the tracked buttons leaves the container ready for the next setTel, so
		// reopening the dialog does not stack up old numbers.
		for(int i=0;i<buttons.length;i++){
			Button button = buttons[i];
			dealerDailLayout.removeView(button);
		}
	}
	
	/**
	 * Receives the pressed button and the number it shows.
	 */
	public interface OnWheelOnClickListener{
		public void onClick(View v,String s);
	}
}
