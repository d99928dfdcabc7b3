/*
 * Turns the right compound drawable of the labelled multi-autocomplete field into a clear button.
 * The button shows only while there is text, and lifting a finger on it empties the text. The
 * constructor installs its own touch listener first, then reads the right drawable, which the
 * parent's label setup leaves alone, and then syncs the button with the current text. A text
 * watcher keeps the button in step with later edits. Touch listeners set by callers are kept and
 * run after the clear check, and their result decides whether the event is consumed.
 */
package me.evdanor.android.labeltext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 具有显示标签和显示清除按钮功能的MultiAutoCompleteTextView<br/>
 * 默认会用contentDescription作为标签，但是你也可以手动指定用于显示为标签的文本<br/>
 * 默认会使用当前的hint文本颜色作为标签的文本颜色，但是你也可以手动指定用于显示标签的文本颜色<br/>
 * 默认会使用rightDrawable作为清除按钮，但是你也可以取消显示，或者更换按钮图片<br/>
 */
public class LabelClearMultiAutoCompleteTextView extends LabelMultiAutoCompleteTextView {
    /**
     * The button image, kept apart from the right slot because that slot is emptied whenever the
     * text is empty; null switches the button off.
     */
    private Drawable clearDrawable;
    private MyTextWatcher myTextWatcher;
    private OnTouchListener onTouchListener;
    /**
     * True only until the constructor's own setOnTouchListener call; after that, callers'
     * listeners are stored rather than replacing the internal one.
     */
    private boolean fromMe = true;

    public LabelClearMultiAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public LabelClearMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new MyOnTouchListener());

        clearDrawable = getCompoundDrawables()[2];
        showClearDrawable();
    }

    /**
     * With an image, attaches the watcher and syncs the button; without one, detaches the watcher
     * and empties only the right slot.
     */
    private void showClearDrawable(){
        if(clearDrawable != null){
            if(myTextWatcher == null){
                myTextWatcher = new MyTextWatcher();
            }
            addTextChangedListener(myTextWatcher);
            // Running the watcher once on the current text shows or hides the button to match it
            // right away, leaving the text, cursor and spans as they are.
            myTextWatcher.afterTextChanged(getText());
        }else{
            if (myTextWatcher != null) {
                removeTextChangedListener(myTextWatcher);
            }

            Drawable[] compoundDrawables = getCompoundDrawables();
            setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3]);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        if(fromMe){
            super.setOnTouchListener(onTouchListener);
            fromMe = false;
        }else{
            this.onTouchListener = onTouchListener;
        }
    }

    public void setClearDrawable(Drawable clearDrawable){
        this.clearDrawable = clearDrawable;
        showClearDrawable();
    }

    private class MyTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Drawable[] compoundDrawables = getCompoundDrawables();
            if(editable.toString().length() > 0){
                // 有文字，那么右边就应该显示清理按钮
                if(compoundDrawables[2] != clearDrawable){//但是有已经显示，这里主要是为了防止重复设置，是的部分手机可能出现的闪屏现象
                    setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], clearDrawable, compoundDrawables[3]);
                }
            }else{
                // 没有文字，那么右边不应该显示清理按钮
                if(compoundDrawables[2] != null){//但是有已经显示，这里主要是为了防止重复设置，是的部分手机可能出现的闪屏现象
                    setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3]);
                }
            }
        }
    }

    private class MyOnTouchListener implements OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 右边的清除按钮不为空、有显示，并且是“手指离开屏幕”
            if(clearDrawable != null && getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP){
                // 获取手指离开屏幕那个点相对于自身左边的X值和相对于自身顶边Y值
                int x = (int) event.getX();
                // Worked: width 300, right padding 10, a 40 by 40 image and height 100 give a hit
                // box of x 250 to 290 and y 30 to 70, since gapY is (100 − 40) / 2.
                int y = (int) event.getY();

                // 计算清理按钮上下两边留下的空隙
                int gapY = (getHeight() - clearDrawable.getIntrinsicHeight()) / 2;

                // 如果x在清理按钮显示的范围内，并且y也在按钮上下留出的空隙范围内
                if(x >= (getWidth()-(clearDrawable.getIntrinsicWidth()+getPaddingRight())) && x <= getWidth()-getPaddingRight()
                        && y >= gapY && y <= getHeight()-gapY){
                    // 如果有文字，那么清空！否则就太没礼貌了，人家又没写字
                    if(getText().toString().length() > 0){
                        // The emptied text reaches the watcher, which then takes the image out of
                        // the right slot.
                        setText("");
                    }
                }
            }
            // Without a caller's listener this returns false, so the view's normal touch handling
            // still gets every event.
            return onTouchListener != null && onTouchListener.onTouch(v, event);
        }
    }
}
