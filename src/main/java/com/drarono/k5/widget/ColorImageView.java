/*
 * An image view that draws a 5-pixel stroked border over its image. The border takes one of two
 * colour resources, chosen by a selection flag. setSelection and setNoSelection set the flag and
 * call invalidate, so onDraw repaints the border in the new colour.
 */
package com.drarono.k5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drarono.k5.R;

public class ColorImageView extends ImageView{
	private int n;
	private boolean selected;

	private Context context;
	public ColorImageView(Context context) {
		super(context);
		this.context = context;
	}
	public ColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = canvas.getClipBounds();
		// The right and bottom edges of a Rect are exclusive, so pulling them in by one pixel
		// keeps the outline's last column and row inside the view.
		rect.bottom --;
		rect.right --;
		
		Paint paint = new Paint();
		if(!selected){
			paint.setColor(context.getResources().getColor(R.color.imageview__section));
		}else{
			
			paint.setColor(context.getResources().getColor(R.color.imageview__section_clecked));
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5F);
		canvas.drawRect(rect, paint);
		
	}

	
	public void setSelection(){
		selected = true;
		invalidate();
	}
	
	public void setNoSelection(){
		selected = false;
		invalidate();
	}
}
