/*
 * Counts down on the main thread by reposting one Runnable every second. Each tick fetches the
 * view from the listener, disables it and shows the remaining seconds in the format. The final
 * tick restores the text saved by start and re-enables the view. running keeps start from
 * launching a second chain.
 */
package me.evdanor.android.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 倒计时器：计时期间文本视图不可用并按格式显示剩余秒数，结束后恢复原文本并可用
 */
public class Countdown {
    private TextViewGetListener textViewGetListener;
    private String format;
    private int seconds;
    private int remaining;
    private CharSequence originalText;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            TextView textView = textViewGetListener.OnGetShowTextView();
            // With seconds=3, the view shows 3, 2 and 1 a second apart and is restored one second
            // after 1; with 0 or less, the first tick restores it at once.
            if (remaining > 0) {
                if (textView != null) {
                    textView.setEnabled(false);
                    textView.setText(String.format(format, remaining));
                }
                remaining--;
                handler.postDelayed(this, 1000);
            } else {
                running = false;
                if (textView != null) {
                    textView.setText(originalText);
                    textView.setEnabled(true);
                }
            }
        }
    };
    private boolean running;

    /**
     * @param format 显示格式，如"%s秒"
     */
    public Countdown(final TextView textView, String format, int seconds) {
        this(new TextViewGetListener() {
            @Override
            public TextView OnGetShowTextView() {
                return textView;
            }
        }, format, seconds);
    }

    /**
     * 每秒都通过listener取文本视图，视图重建后也能显示到新视图上
     */
    public Countdown(TextViewGetListener textViewGetListener, String format, int seconds) {
        this.textViewGetListener = textViewGetListener;
        this.format = format;
        this.seconds = seconds;
    }

    public void start() {
        if (running) {
            return;
        }
        TextView textView = textViewGetListener.OnGetShowTextView();
        // The text is captured only here, so a view returned later gets this text back at the end.
        originalText = textView != null ? textView.getText() : null;
        remaining = seconds;
        running = true;
        // The first tick runs synchronously on the caller's thread, so start must be called on the
        // main thread, like the later ticks.
        tick.run();
    }

    public boolean isRunning() {
        return running;
    }

    public interface TextViewGetListener {
        TextView OnGetShowTextView();
    }
}
