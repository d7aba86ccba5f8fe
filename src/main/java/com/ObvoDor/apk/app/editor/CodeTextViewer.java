/*
 * Read-only counterpart of the editable line-numbered field: it paints the same gutter of line
 * numbers beside the text when the "linenumbers" preference is on. initialize sets up a number
 * paint once from the "nightmode" preference and the view's text size, and onDraw then does three
 * things on each pass: draws a number for every visual line that starts a new logical line, widens
 * the left padding to fit the largest number, and calls the base draw so the text is laid out
 * after the gutter. With the flag off it uses 16dp padding on both sides instead.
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

import androidx.appcompat.widget.AppCompatTextView;

public class CodeTextViewer extends AppCompatTextView {

    private Rect rect;
    private Paint paint,line;

    public CodeTextViewer(Context context, AttributeSet aSet)
    {
        super(context,aSet);
        initialize();
    }

    public void initialize()
    {
        // Both flags live in the private "user" preferences file and default to false when
        // missing.
        SharedPreferences userdata=getContext().getSharedPreferences("user",Context.MODE_PRIVATE);
        rect=new Rect();
        paint=new Paint();
        line=new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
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
        // Numbers use 1/1.6 of the text size, for example 20px beside 32px text.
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
                // Widths are measured with the number paint, so the offset dis pushes short
                // numbers right until they end where the widest one ends.
                float num= paint.measureText(String.valueOf(linecount));
                float num1= paint.measureText(String.valueOf(startingline));
                float dis=num-num1;
                // The value returned is the baseline of visual line i, so each number lines up
                // with the text of its row.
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
                        // Reached for a wrapped continuation row: the character before its start
                        // is not a newline, so the row gets an empty mark and the count is not
                        // advanced; three visual rows for "a\nlong wrapped" show 1, 2 and a blank.
                        num1= paint.measureText("~");
                        canvas.drawText( " ", (num-num1)+8, y, paint);
                        i++;
                        continue;
                    }
                }
                startingline++;
                i++;
            }
            // The padding always has room for one digit more than the line count: 99 lines reserve
            // "000", 100 lines "0000", each plus 30px.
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
                // From 100,000 lines the width is measured from the actual count with one extra
                // digit, and the top and bottom padding are kept.
                int gutter=Math.round(paint.measureText(String.valueOf(getLineCount())+"0"))+30;
                setPadding(gutter, getPaddingTop(), getPaddingRight(), getPaddingBottom());
            }
            Math.round(paint.measureText(String.valueOf(getLineCount())+"0"));
        }
        else{
            // 16dp converted to pixels and rounded, so a density of 3.0 gives 48.
            int p= (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
            setPadding(p,getPaddingTop(),p,0);
        }
        super.onDraw(canvas);
    }
}
