/*
 * Overlay that shows either a loading message or a hint page with an optional icon, text and
 * action button. A ViewSwitcher switches between them: child 0 is loading, child 1 is the hint,
 * matching Mode.index. The mode field tracks which page is shown, and null means hidden. Coming
 * from hidden, the next loading or hint appears without animation. Every hint, failure and empty
 * overload ends in the five-argument hint. The constructor inflates R.layout.view_hint and starts
 * the view GONE.
 */
package com.lanroria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanroria.R;
import com.lanroria.net.Failure;
import com.lanroria.utils.DensityUtil;

import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.java.lang.StringUtils;

public class HintView extends LinearLayout {
    private ViewSwitcher viewSwitcher;
    private TextView loadingHintTextView;
    private TextView hintTextView;
    private Button actionButton;
    private Mode mode;

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Any inflation error is printed and swallowed, leaving the view fields unset.
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            layoutInflater.inflate(R.layout.view_hint, this);
            viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher_hint);
            loadingHintTextView = (TextView) findViewById(R.id.text_hint_loadingHint);
            hintTextView = (TextView) findViewById(R.id.text_hint_hint);
            actionButton = (Button) findViewById(R.id.button_hint_action);

            setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loading() {
        // The text is reset on every call, but the page switch and animation happen only when not
        // already loading.
        loadingHintTextView.setText(getContext().getString(R.string.ing_load));

        if (mode != Mode.LOADING) {
            // Coming from the hint page, both pages slide toward the bottom. Coming from hidden,
            // no animation is used, so the page appears at once.
            if (mode == Mode.HINT) {
                viewSwitcher.setInAnimation(getContext(), R.anim.slide_to_bottom_in);
                viewSwitcher.setOutAnimation(getContext(), R.anim.slide_to_bottom_out);
            } else {
                viewSwitcher.setInAnimation(null);
                viewSwitcher.setOutAnimation(null);
            }

            mode = Mode.LOADING;
            // The action button is hidden while loading.
            actionButton.setVisibility(View.INVISIBLE);
            viewSwitcher.setDisplayedChild(mode.index);
            setVisibility(View.VISIBLE);
        }
    }

    public void hint(int iconResId, String hint, String actionButtonText, OnClickListener actionButtonClickListener, boolean transparent) {
        // Only the top compound drawable is replaced; left, right and bottom are kept. An
        // iconResId of zero or less clears the top icon, and the overloads pass -1 for that.
        if (iconResId > 0) {
            Drawable compoundDrawables[] = hintTextView.getCompoundDrawables();
            hintTextView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], getResources().getDrawable(iconResId), compoundDrawables[2], compoundDrawables[3]);
        } else {
            Drawable compoundDrawables[] = hintTextView.getCompoundDrawables();
            hintTextView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], null, compoundDrawables[2], compoundDrawables[3]);
        }

        if (StringUtils.isNotEmpty(hint)) {
            hintTextView.setText(hint);
        } else {
            hintTextView.setText(null);
        }

        // The button fades in only when both text and a listener are given. Otherwise it is
        // cleared and made INVISIBLE, so it still takes up its space.
        if (StringUtils.isNotEmpty(actionButtonText) && actionButtonClickListener != null) {
            actionButton.setText(actionButtonText);
            actionButton.setOnClickListener(actionButtonClickListener);
            ViewAnimationUtils.visibleViewByAlpha(actionButton, true);
        } else {
            actionButton.setText(null);
            actionButton.setOnClickListener(null);
            actionButton.setVisibility(View.INVISIBLE);
        }

        // A transparent overlay is non-clickable so touches reach the views behind it. An opaque
        // one uses the page background and consumes clicks.
        if (transparent) {
            setBackgroundColor(Color.TRANSPARENT);
            setClickable(false);
        } else {
            setBackgroundColor(getResources().getColor(R.color.page_background));
            setClickable(true);
        }

        // Text, icon and button above are updated on every call. The page switch runs only when
        // not already on the hint page: with no animation from hidden, or sliding toward the top
        // from loading.
        if (mode != Mode.HINT) {
            if (mode == null) {
                viewSwitcher.setInAnimation(null);
                viewSwitcher.setOutAnimation(null);
            } else {
                viewSwitcher.setInAnimation(getContext(), R.anim.slide_to_top_in);
                viewSwitcher.setOutAnimation(getContext(), R.anim.slide_to_top_out);
            }

            mode = Mode.HINT;
            viewSwitcher.setDisplayedChild(mode.index);
            setVisibility(View.VISIBLE);
        }
    }

    public void hint(int iconResId, String hint, String actionButtonText, OnClickListener actionButtonClickListener) {
        this.hint(iconResId, hint, actionButtonText, actionButtonClickListener, false);
    }

    public void hint(int iconResId, String hint) {
        this.hint(iconResId, hint, null, null, false);
    }

    public void hint(String hint, String actionButtonText, OnClickListener actionButtonClickListener, boolean transparent) {
        this.hint(-1, hint, actionButtonText, actionButtonClickListener, transparent);
    }

    public void hint(String hint, String actionButtonText, OnClickListener actionButtonClickListener) {
        this.hint(-1, hint, actionButtonText, actionButtonClickListener, false);
    }

    public void hint(String hint, boolean transparent) {
        this.hint(-1, hint, null, null, transparent);
    }

    public void hint(String hint) {
        this.hint(-1, hint, null, null, false);
    }

    @SuppressWarnings("unused")
    public void failure(String description, String actionButtonText, OnClickListener actionButtonClickListener) {
        this.hint(R.drawable.ic_failure, description, actionButtonText, actionButtonClickListener, false);
    }

    public void failure(String description, OnClickListener actionButtonClickListener) {
        this.hint(R.drawable.ic_failure, description, getResources().getString(R.string.refresh), actionButtonClickListener, false);
    }

    public void failure(String description) {
        this.hint(R.drawable.ic_failure, description, null, null, false);
    }

    /**
     * A refresh button is offered only when the failure is an exception and a listener is given.
     * Otherwise only the message is shown.
     */
    public void failure(Failure failure, OnClickListener actionButtonClickListener) {
        if (failure.isException() && actionButtonClickListener != null) {
            this.hint(R.drawable.ic_failure, failure.getMessage(), getResources().getString(R.string.refresh), actionButtonClickListener, false);
        } else {
            this.hint(R.drawable.ic_failure, failure.getMessage(), null, null, false);
        }
    }

    /**
     * Uses the same icon as failure and shows no action button.
     */
    public void empty(String description) {
        this.hint(R.drawable.ic_failure, description, null, null, false);
    }

    public void hidden() {
        // The loading page fades out while the hint page disappears at once. Resetting mode makes
        // the next show unanimated.
        switch (viewSwitcher.getDisplayedChild()) {
            case 0:
                ViewAnimationUtils.goneViewByAlpha(this, true);
                break;
            case 1:
                setVisibility(View.GONE);
                break;
        }
        mode = null;
    }

    /**
     * Replaces the layout params with FrameLayout params that fill the parent, offset from the top
     * by 200 dp converted to pixels.
     */
    public void setMargin() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layoutParams.setMargins(0, DensityUtil.dip2px(getContext(), 200), 0, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * Each index is the ViewSwitcher child position of that page.
     */
    private enum Mode {
        LOADING(0), HINT(1);
        int index;

        Mode(int index) {
            this.index = index;
        }
    }
}
