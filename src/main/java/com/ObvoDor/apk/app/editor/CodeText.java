/*
 * Draws line numbers in a left gutter of an editable text field when the "linenumbers" flag in the
 * "user" preferences is set, and otherwise gives the text 16dp side padding. initialize builds the
 * number paint once, while onDraw reads the flag again on every draw, paints the numbers, sizes
 * the left padding to fit them and then lets the base class draw the text.
 */
package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CodeText extends AppCompatEditText {

	private Rect rect;
	private Paint paint,line;
	/**
	 * Last gutter width computed while line numbers are on, returned by getPaddingv; it stays at
	 * its old value while they are off.
	 */
	public int paddingv=0;

	public CodeText(Context context,AttributeSet aSet)
	{
		super(context,aSet);
		initialize();
	}

	public void initialize()
	{
		SharedPreferences userdata=getContext().getSharedPreferences("user",Context.MODE_PRIVATE);
		rect=new Rect();
		paint=new Paint();
		line=new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// White numbers in night mode, black otherwise; the choice is fixed when the view is
		// built.
		if(userdata.getBoolean("nightmode",false))
		{
			paint.setColor(Color.parseColor("#ffffff"));
			line.setColor(Color.parseColor("#777777"));
		}
		else{
			paint.setColor(Color.parseColor("#000000"));
			line.setColor(Color.parseColor("#000000"));
		}
		float size=getTextSize();
		// Numbers are drawn smaller than the text: a 32px text size gives 20px numbers.
		paint.setTextSize(size/1.6f);
		Typeface tf=Typeface.createFromAsset(getContext().getAssets(),"RobotoMono-Regular.ttf");
		paint.setTypeface(tf);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		SharedPreferences userData= getContext().getSharedPreferences("user",Context.MODE_PRIVATE);
		if(userData.getBoolean("linenumbers",false)) {
			int linecount = getLineCount();
			int startingline=1;
			int i=0;
			while(i<linecount) {
				// Subtracting the width of this number from the width of the largest one
				// right-aligns the column: with 120 lines, "7" is shifted right by two digit
				// widths.
				float num= paint.measureText(String.valueOf(linecount));
				float num1= paint.measureText(String.valueOf(startingline));
				float dis=num-num1;
				int y=getLineBounds(i,rect);
				//the first line always gets its number
				if(i==0) {
					canvas.drawText( " "+ startingline, dis+8, y, paint);
				}
				else
				{
					//check if line is wrapped or it is starting at new
					if(getText().charAt(getLayout().getLineStart(i)-1)=='\n')
					{
						canvas.drawText( " "+ startingline, dis+8, y, paint);
					}
					else
					{
						// A visual line not preceded by a newline is the wrapped rest of the
						// previous line, so it gets a blank and startingline does not advance.
						num1= paint.measureText("~");
						canvas.drawText( " ", (num-num1)+8, y, paint);
						i++;
						continue;
					}
				}
				startingline++;
				i++;
			}
		// The gutter fits one digit more than the count needs, plus 30px: 150 lines measure
		// "0000". From 1,000,000 lines on, no branch matches and the padding stays as it was.
		if(linecount<100) {
			int gutter=Math.round(paint.measureText("000"))+30;
			setPadding(gutter, 0, getPaddingRight(), 0);
		}
		else if(linecount>99 && linecount<1000)
		{
			int gutter=Math.round(paint.measureText("0000"))+30;
			setPadding(gutter, 0, getPaddingRight(), 0);
		}
		else if(linecount>999 && linecount<10000)
		{
			int gutter=Math.round(paint.measureText("00000"))+30;
			setPadding(gutter, 0, getPaddingRight(), 0);
		}
		else if(linecount>9999 && linecount<100000)
		{
			int gutter=Math.round(paint.measureText("000000"))+30;
			setPadding(gutter, 0, getPaddingRight(), 0);
		}
		else if(linecount>99999 && linecount<1000000)
		{
			int gutter=Math.round(paint.measureText(String.valueOf(getLineCount())+"0"))+30;
			setPadding(gutter, getPaddingTop(), getPaddingRight(), 0);
		}
		paddingv=Math.round(paint.measureText(String.valueOf(getLineCount())+"0"))+30;
			// Clears the background drawable, so nothing of it shows behind the gutter.
			setBackgroundResource(0);
		}
		else{
			// 16dp to pixels, rounded: a density of 2.0 gives 32.5, truncated to 32.
			int p= (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
			setPadding(p,getPaddingTop(),p,getPaddingTop());
		}
		super.onDraw(canvas);
	}

	public int getPaddingv() {
		return paddingv;
	}
}
