/*
 * Draws a label, with an optional icon in front of it, into a bitmap and shows it as the left
 * compound drawable of a multi-autocomplete field. The label, its colour and the icon default to
 * the content description, the current hint colour and the layout's left drawable. Each setter
 * rebuilds the image. Only the left slot is ever changed, which the clear-button subclass relies
 * on when it reads the right slot after this constructor.
 */
package me.evdanor.android.labeltext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * 具有显示标签功能的MultiAutoCompleteTextView<br/>
 * 默认会用contentDescription作为标签，但是你也可以手动指定用于显示为标签的文本<br/>
 * 默认会使用当前的hint文本颜色作为标签的文本颜色，但是你也可以手动指定用于显示标签的文本颜色<br/>
 * 默认会使用leftDrawable作为标签前面的一个图标，但是你也可以手动指定用于显示左边的图片，也可以不显示左边的图片<br/>
 * 显示的时候会用标签文本和标签图片创建新的Drawable显示到Textview的左边<br/>
 */
public class LabelMultiAutoCompleteTextView extends MultiAutoCompleteTextView {
    private String label;
    private int labelColor;
    /**
     * Kept separately because the left slot is overwritten with the generated bitmap; every
     * rebuild draws from this original.
     */
    private Drawable sourceLeftDrawable;

    public LabelMultiAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public LabelMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast requires the content description to be a String or null; null leaves the
        // original left drawable in place.
        label = (String) getContentDescription();
        labelColor = getCurrentHintTextColor();
        sourceLeftDrawable = getCompoundDrawables()[0];
        showLabel();
    }

    private void showLabel(){
        if(label != null) {
            // The icon is read as a bitmap, so a left drawable that is not a BitmapDrawable fails
            // the cast; text size and padding follow the view.
            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), getTextBitmap(
                    getContext(),
                    label,
                    labelColor,
                    getTextSize(),
                    sourceLeftDrawable != null? ((BitmapDrawable)sourceLeftDrawable).getBitmap():null,
                    getCompoundDrawablePadding()));
            Drawable[] compoundDrawables = getCompoundDrawables();
            // Keeps the top, right and bottom drawables as they are, so a right-side clear button
            // survives a label change.
            setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        }else {
            Drawable[] compoundDrawables = getCompoundDrawables();
            setCompoundDrawablesWithIntrinsicBounds(sourceLeftDrawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        }
    }

    public void setLabel(String label){
        this.label = label;
        showLabel();
    }

    public void setLabelColor(int labelColor){
        this.labelColor = labelColor;
        showLabel();
    }

    public void setLabelDrawable(Drawable sourceLeftDrawable){
        this.sourceLeftDrawable = sourceLeftDrawable;
        showLabel();
    }

    private Bitmap getTextBitmap(Context context, String text, int textColor, float textSize, Bitmap iconBitmap, int compoundDrawablePadding){
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // 计算出文本所需的宽高
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Worked: ascent −30, descent 8 and leading 0 give a text height of 38 and a baseline
        // offset of 30 from the top.
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float leading = fontMetrics.leading - fontMetrics.ascent;

        // 将长和宽向上取整
        int width;
        // Rounds up: a width of 57.3 gives 58, while exactly 57.0 stays 57.
        if (textWidth % 1 == 0 ){
            width = (int)textWidth;
        } else {
            width = (int)(textWidth) + 1;
        }
        int height;
        if (textHeight % 1 == 0 ){
            height = (int)textHeight;
        } else {
            height = (int)(textHeight) + 1;
        }

        // 如果有要求显示图标，那么再加上图标的宽度，并且如果图标的高度超过文本的高度，那么高度就以图标的为准
        if(iconBitmap != null){
            // The text is drawn after the icon width plus the padding; the bitmap is as tall as
            // the taller of text and icon.
            width += iconBitmap.getWidth() + compoundDrawablePadding;
            if(iconBitmap.getHeight() > height){
                height = iconBitmap.getHeight();
            }
        }

        // 创建Bitmap
        Bitmap labelBitmap = Bitmap.createBitmap(Math.max(width, 1), height, Bitmap.Config.ARGB_8888);
        // Width is raised to at least 1 because createBitmap rejects zero, as an empty label
        // without an icon would give.
        Canvas canvas = new Canvas(labelBitmap);

        // 如果有制定图标，就绘制图标
        if(iconBitmap != null){
            // 这样会让图标在Bitmap上垂直居中
            canvas.drawBitmap(iconBitmap, 0, (height - iconBitmap.getHeight()) / 2, paint);
            // 这样会让文字在Bitmap上垂直居中
            canvas.drawText(text, iconBitmap.getWidth() + compoundDrawablePadding, (height - textHeight) / 2 + leading, paint);
        }else{
            // 这样会让文字在Bitmap上垂直居中
            canvas.drawText(text, 0, (height - textHeight) / 2 + leading, paint);
        }

        canvas.save();
        return labelBitmap;
    }
}
