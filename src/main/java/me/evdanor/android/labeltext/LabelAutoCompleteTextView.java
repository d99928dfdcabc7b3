/*
 * AutoCompleteTextView that, once at construction, renders its content description through
 * LabelEditText.getTextBitmap, together with the hint color, text size, left icon and drawable
 * padding. It places the result in the left compound slot and keeps the other three drawables.
 */
package me.evdanor.android.labeltext;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 具有显示标签功能的AutoCompleteTextView<br/>
 * 用contentDescription作为标签，用当前的hint文本颜色作为标签的文本颜色，用leftDrawable作为标签前面的图标<br/>
 * 显示的时候会用标签文本和标签图片创建新的Drawable显示到AutoCompleteTextView的左边<br/>
 */
public class LabelAutoCompleteTextView extends AutoCompleteTextView {
    private String label;
    private int labelColor;
    private Drawable sourceLeftDrawable;

    public LabelAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public LabelAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        label = (String) getContentDescription();
        // Color and icon are captured once, so later changes to the hint color or the drawable do
        // not redraw the label.
        labelColor = getCurrentHintTextColor();
        // Index 0 is the left drawable; it must be a BitmapDrawable, because showLabel casts it to
        // take its bitmap.
        sourceLeftDrawable = getCompoundDrawables()[0];
        showLabel();
    }

    private void showLabel(){
        // Without a content description, the view keeps its drawables unchanged.
        if(label != null) {
            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), LabelEditText.getTextBitmap(
                    getContext(),
                    label,
                    labelColor,
                    getTextSize(),
                    sourceLeftDrawable != null? ((BitmapDrawable)sourceLeftDrawable).getBitmap():null,
                    getCompoundDrawablePadding()));
            Drawable[] compoundDrawables = getCompoundDrawables();
            setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        }
    }
}
