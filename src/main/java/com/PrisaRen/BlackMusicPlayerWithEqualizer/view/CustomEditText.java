/*
 * EditText that treats taps on its right compound drawable as a clear button: a tap there empties
 * the text, and a tap on a field that is already empty runs the clear listener instead.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {
    private Rect drawableBounds;
    private Drawable rightDrawable;
    private Runnable onClearListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void finalize() throws Throwable {
        this.rightDrawable = null;
        this.drawableBounds = null;
        super.finalize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the drawable's width plus 40px to its left, measured from the view's right
        // edge. A tap there clears the text, and only an already empty field runs onClearListener.
        if((event.getAction() == MotionEvent.ACTION_DOWN) && (rightDrawable != null)){
            // The drawable's bounds supply only its width. The hit area is measured from the
            // view's right edge and runs from the top padding down to the view's bottom, whatever
            // the padding.
            drawableBounds = rightDrawable.getBounds();
            int x = (int)event.getX();
            int y  = (int)event.getY();
            int start = getWidth() - drawableBounds.width() - 40;
            if((x >= start) && (x <= getWidth()) && (y >= getPaddingTop()) && (y <= getHeight())){
                CharSequence content = getText();
                if((content != null) && (content.length() > 0)){
                    setText("");
                }else if(onClearListener != null){
                    onClearListener.run();
                }
                // A consumed tap turns off focus in touch mode so clearing does not focus the
                // field. Every other touch turns it back on before normal EditText handling.
                setFocusableInTouchMode(false);
                return true;
            }
        }
        setFocusableInTouchMode(true);
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the last right drawable that was not null, so passing null for right leaves the
     * earlier drawable, and its tap area, in effect.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
    {
        if(right != null)
            rightDrawable = right;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public final void setOnClearListener(Runnable onclear) {
        this.onClearListener = onclear;
    }
}
