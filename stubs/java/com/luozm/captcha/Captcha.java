// Stand-in for Captcha (com.luozm.captcha.Captcha): a slide puzzle. The picture set by setBitmap
// has a gap (the dark square) at a random place; dragging the slider moves the piece (the light
// square) along. When the thumb is released (onStopTrackingTouch) with the piece on the gap, the
// listener's onAccess(ms since shown or touched) runs; otherwise onFailed(failures so far), and at
// the MAX_FAILED-th failure onMaxFailed() instead, after which the slider stays locked. The text
// each callback returns is shown under the slider. A new picture puts a new gap and the piece back.
package com.luozm.captcha;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class Captcha extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    private static final int MAX_FAILED = 3;
    private static final int TRACK = 1000;     // slider steps from the left to the right end
    private static final int TOLERANCE = 30;   // how far (in steps) from the gap still counts
    private final Random random = new Random();
    private final FrameLayout puzzle;
    private final ImageView picture;
    private final View gap, piece;
    private final SeekBar slider;
    private final TextView message;
    private int gapPosition;
    private int failCount;
    private long startTime;
    private CaptchaListener listener;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int side = (int) (48 * density);
        puzzle = new FrameLayout(context);
        addView(puzzle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        puzzle.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gap = new View(context);
        gap.setBackgroundColor(0x99000000);
        puzzle.addView(gap, new FrameLayout.LayoutParams(side, side, Gravity.CENTER_VERTICAL));
        piece = new View(context);
        piece.setBackgroundColor(0xccffffff);
        puzzle.addView(piece, new FrameLayout.LayoutParams(side, side, Gravity.CENTER_VERTICAL));
        puzzle.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                place();
            }
        });
        slider = new SeekBar(context);
        slider.setMax(TRACK);
        slider.setOnSeekBarChangeListener(this);
        addView(slider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reset();
    }

    public void setBitmap(int drawableId) {
        picture.setImageResource(drawableId);
        reset();
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    private void reset() {
        gapPosition = TRACK / 3 + random.nextInt(TRACK * 2 / 3 - TOLERANCE);
        slider.setProgress(0);
        slider.setEnabled(failCount < MAX_FAILED);
        message.setVisibility(GONE);
        startTime = SystemClock.uptimeMillis();
        place();
    }

    /** Puts the gap and the piece where gapPosition and the slider say. */
    private void place() {
        float travel = Math.max(0, puzzle.getWidth() - piece.getWidth()) / (float) TRACK;
        gap.setTranslationX(travel * gapPosition);
        piece.setTranslationX(travel * slider.getProgress());
    }

    private void show(String text) {
        message.setText(text);
        message.setVisibility(text == null ? GONE : VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        place();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startTime = SystemClock.uptimeMillis();
    }

    /** The thumb was let go: checks where the piece lies. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!slider.isEnabled()) return;
        if (Math.abs(slider.getProgress() - gapPosition) <= TOLERANCE) {
            slider.setEnabled(false);
            if (listener != null) show(listener.onAccess(SystemClock.uptimeMillis() - startTime));
            return;
        }
        failCount++;
        if (failCount >= MAX_FAILED) {
            slider.setEnabled(false);
            if (listener != null) show(listener.onMaxFailed());
        } else {
            slider.setProgress(0);
            if (listener != null) show(listener.onFailed(failCount));
        }
    }
}
