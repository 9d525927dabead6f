/*
 * A bottom-right arc menu built as a ViewGroup. A round main button is added once, and item icons
 * are added later by setMenuItems. Every child is laid out on the main button's centre, and
 * opening only animates translation, moving each item out onto a quarter circle of the given
 * radius. The show flag is shared by the button's toggle, the item click handlers and the close
 * animation's end listener; it decides whether an item is hidden once it has slid back.
 */
package com.lordefen.tx.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Arc menu in the bottom-right corner: a round "+" button that fans its item icons out on a
 * quarter circle (from straight up to straight left). Tapping an item closes the menu and reports
 * the item's icon resource.
 */
public class YArcMenuView extends ViewGroup {

    /**
     * Length in milliseconds of every open, close and rotation animation.
     */
    private static final int DURATION = 250;
    /**
     * Pixel sizes converted from dp in the constructor and fixed after that; at density 2 they are
     * 104, 88 and 200.
     */
    private final int buttonSize, itemSize, radius;
    private final ImageView mainButton;
    /**
     * The list order sets each item's angle on the arc; index 0 goes straight up.
     */
    private final List<ImageView> items = new ArrayList<>();
    /**
     * True from startOpenAnim until startCloseAnim, including while either animation is still
     * running.
     */
    private boolean show;
    private ClickMenuListener clickItemListener;

    public YArcMenuView(Context context) {
        this(context, null);
    }

    public YArcMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        buttonSize = (int) (52 * density);
        itemSize = (int) (44 * density);
        radius = (int) (100 * density);
        mainButton = new ImageView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#FF8C00"));
        mainButton.setBackground(circle);
        mainButton.setImageResource(android.R.drawable.ic_input_add);
        mainButton.setScaleType(ImageView.ScaleType.CENTER);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button toggles between the two animations based on show, not on where
                // the items currently are.
                if (show) {
                    startCloseAnim();
                } else {
                    startOpenAnim();
                }
            }
        });
        // The main button is the first child; items are later inserted at index 0, so they draw
        // beneath it.
        addView(mainButton);
    }

    /**
     * Replaces the items by one icon per resource id and makes the menu visible (closed).
     */
    public void setMenuItems(List<Integer> iconRes) {
        // Old items are removed by reference, which leaves the main button in place.
        for (ImageView item : items) {
            removeView(item);
        }
        items.clear();
        show = false;
        // Any running rotation is cancelled first so the reset to 0 degrees is not overwritten by
        // the end of that animation.
        mainButton.animate().cancel();
        mainButton.setRotation(0f);
        // The captured resource id is what the listener gets, so callers identify the item by its
        // icon resource rather than by its position.
        for (final Integer res : iconRes) {
            ImageView item = new ImageView(getContext());
            item.setImageResource(res);
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Items start GONE, so they neither draw nor take taps until the menu opens.
            item.setVisibility(GONE);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCloseAnim();
                    if (clickItemListener != null) {
                        clickItemListener.clickMenuItem(res);
                    }
                }
            });
            items.add(item);
            // Because each item is inserted at index 0, the last item ends up drawn lowest and the
            // main button stays on top.
            addView(item, 0);
        }
        setVisibility(VISIBLE);
    }

    public boolean isShow() {
        return show;
    }

    private void startOpenAnim() {
        show = true;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            // One item goes straight left; otherwise angles run evenly from 0 (up) to π/2 (left).
            // With 3 items and a 200 px radius, the middle one at π/4 moves to about (-141, -141).
            double angle = n == 1 ? Math.PI / 2 : Math.PI / 2 * i / (n - 1);
            ImageView item = items.get(i);
            // Show is already true, so any end callback from a cancelled close animation leaves
            // the item visible.
            item.animate().cancel();
            item.setVisibility(VISIBLE);
            item.setTranslationX(0);
            item.setTranslationY(0);
            item.setAlpha(0f);
            // The item's animator keeps its last listener, so setListener(null) stops the close
            // listener from running again at the end of this open animation.
            item.animate().translationX((float) (-radius * Math.sin(angle)))
                    .translationY((float) (-radius * Math.cos(angle)))
                    .alpha(1f).setDuration(DURATION).setListener(null).start();
        }
        mainButton.animate().rotation(45f).setDuration(DURATION).start();
    }

    /**
     * Also called from each item's click handler before it reports the item; items slide back to
     * the centre and fade out.
     */
    public void startCloseAnim() {
        show = false;
        for (final ImageView item : items) {
            item.animate().cancel();
            item.animate().translationX(0).translationY(0).alpha(0f).setDuration(DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // If the menu was reopened before this animation ended, show is true
                            // again and the item must stay visible.
                            if (!show) {
                                item.setVisibility(GONE);
                            }
                        }
                    }).start();
        }
        mainButton.animate().rotation(0f).setDuration(DURATION).start();
    }

    public void setClickItemListener(ClickMenuListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side of the square view: the farthest item centre is radius away from the button
        // centre, plus half an item beyond it and half the button on the near side. At density 2
        // this is 200 + 52 + 44 = 296 px.
        int size = radius + buttonSize / 2 + itemSize / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int s = child == mainButton ? buttonSize : itemSize;
            // Children are forced to exact square sizes whatever their layout params say; onLayout
            // relies on that.
            child.measure(MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // every child sits centred on the main button; open items are moved out by translation
        int cx = getWidth() - getPaddingRight() - buttonSize / 2;
        // The main button's centre, inset by padding from the bottom-right corner, is the common
        // anchor for every child.
        int cy = getHeight() - getPaddingBottom() - buttonSize / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Using measured width for both axes works because onMeasure makes every child square.
            int half = child.getMeasuredWidth() / 2;
            child.layout(cx - half, cy - half, cx + half, cy + half);
        }
    }

    /**
     * The int passed is the tapped item's icon resource id.
     */
    public interface ClickMenuListener {
        void clickMenuItem(int index);
    }
}
