package me.evdanor.android.labeltext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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
        labelColor = getCurrentHintTextColor();
        sourceLeftDrawable = getCompoundDrawables()[0];
        showLabel();
    }

    private void showLabel(){
        if(label != null) {
            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), getTextBitmap(
                    label,
                    labelColor,
                    getTextSize(),
                    sourceLeftDrawable != null? ((BitmapDrawable)sourceLeftDrawable).getBitmap():null,
                    getCompoundDrawablePadding()));
            Drawable[] compoundDrawables = getCompoundDrawables();
            setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        }
    }

    private Bitmap getTextBitmap(String text, int textColor, float textSize, Bitmap iconBitmap, int compoundDrawablePadding){
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // 计算出文本所需的宽高，向上取整
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float leading = fontMetrics.leading - fontMetrics.ascent;
        int width = (int) Math.ceil(paint.measureText(text));
        int height = (int) Math.ceil(textHeight);

        // 如果有图标，再加上图标的宽度，高度取文本和图标中较高的
        int textLeft = 0;
        if(iconBitmap != null){
            textLeft = iconBitmap.getWidth() + compoundDrawablePadding;
            width += textLeft;
            height = Math.max(height, iconBitmap.getHeight());
        }

        // 图标和文字都在Bitmap上垂直居中
        Bitmap labelBitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(labelBitmap);
        if(iconBitmap != null){
            canvas.drawBitmap(iconBitmap, 0, (height - iconBitmap.getHeight()) / 2, paint);
        }
        canvas.drawText(text, textLeft, (height - textHeight) / 2 + leading, paint);
        return labelBitmap;
    }
}
