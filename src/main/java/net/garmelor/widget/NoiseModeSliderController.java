/*
 * Moves a slider view under one of several item views to mark the selected item, giving it the
 * item's width and a translationX equal to the item's left. Selection changes directly through
 * select, observeSelection or refreshSelection, or through a tap cycle: startPendingSelection
 * slides most of the way to the tapped item, then confirmPendingSelection finishes the move or
 * rollbackPendingSelection reverts it. selectionRevision is bumped on every change, and callbacks
 * posted while an item is still unmeasured only act if no later change has happened. bind attaches
 * the click and layout listeners, and release detaches them.
 */
package net.garmelor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class NoiseModeSliderController {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final long ANIMATION_DURATION = 280L;
    private static final long PENDING_ANIMATION_DURATION = 800L;
    private static final long CONFIRM_ANIMATION_DURATION = 160L;
    private static final long ROLLBACK_ANIMATION_DURATION = 220L;
    private static final float PENDING_TARGET_PROGRESS = 0.88f;
    private static final float ROLLBACK_OVERSHOOT_TENSION = 0.65f;

    private final View containerView;
    private final View sliderView;
    private final View[] itemViews;
    /**
     * Re-snaps the slider without animation when the container's size changes, because item
     * positions and widths may change with it; a pure move leaves the frame alone.
     */
    private final View.OnLayoutChangeListener layoutChangeListener =
            (v, l, t, r, b, ol, ot, or, ob) -> {
                if ((r - l) != (or - ol) || (b - t) != (ob - ot)) {
                    moveTo(this.selectedIndex, false);
                }
            };

    /**
     * Index the slider rests on or is heading to; -1 means none.
     */
    private int selectedIndex = -1;
    /**
     * Last index accepted by the caller; a rollback returns here.
     */
    private int confirmedIndex = -1;
    /**
     * Index of an unconfirmed tap, or -1 when none is pending.
     */
    private int pendingIndex = -1;
    /**
     * True while the slider is partway toward a pending item; moveTo clears it.
     */
    private boolean pendingAnimation;
    /**
     * Posted retries compare against this counter, so any newer change turns an older retry into a
     * no-op.
     */
    private long selectionRevision;
    private boolean itemsEnabled = true;
    private boolean interactionEnabled = true;
    private OnItemSelectedListener onItemSelectedListener;
    private ValueAnimator sliderAnimator;

    public NoiseModeSliderController(View containerView, View sliderView, View... itemViews) {
        this.containerView = containerView;
        this.sliderView = sliderView;
        this.itemViews = itemViews;
    }

    /**
     * Clamps the index, treats it as confirmed, attaches the listeners and snaps the slider there
     * without animation.
     */
    public void bind(int index) {
        selectionRevision++;
        selectedIndex = clampIndex(index);
        confirmedIndex = selectedIndex;
        pendingIndex = -1;
        bindClickListeners();
        containerView.addOnLayoutChangeListener(layoutChangeListener);
        moveTo(selectedIndex, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Disabled items drop to 45% alpha; clicks are also ignored in the listener while either flag
     * is off.
     */
    public void setItemsEnabled(boolean enabled) {
        itemsEnabled = enabled;
        for (View itemView : itemViews) {
            itemView.setAlpha(enabled ? 1.0f : 0.45f);
        }
        updateItemInteractivity();
    }

    public void setInteractionEnabled(boolean enabled) {
        interactionEnabled = enabled;
        updateItemInteractivity();
    }

    /**
     * Caller-driven selection that drops any pending tap; moveTo clamps the index again, and an
     * out-of-range index hides the slider.
     */
    public void select(int index, boolean animate) {
        selectionRevision++;
        pendingIndex = -1;
        confirmedIndex = clampIndex(index);
        moveTo(index, animate);
    }

    /**
     * Applies a selection reported from outside, always animated when it moves; the animate flag
     * only decides whether a pending tap is discarded. Nothing moves if the slider already rests
     * on that index and no pending slide is running.
     */
    public void observeSelection(int index, boolean animate) {
        int normalizedIndex = clampIndex(index);
        confirmedIndex = normalizedIndex;
        if (animate) {
            pendingIndex = -1;
        }
        if (selectedIndex == normalizedIndex && !pendingAnimation) {
            return;
        }
        selectionRevision++;
        moveTo(normalizedIndex, true);
    }

    /**
     * Ignored while a tap is pending, so a refresh cannot override an unconfirmed slide.
     */
    public void refreshSelection(int index) {
        if (pendingIndex != -1) {
            return;
        }
        observeSelection(index, false);
    }

    /**
     * Completes the pending slide with the regular animation only when the index matches the
     * pending one and that slide is still active; pendingIndex stays set.
     */
    public void acceptPendingSelection(int index) {
        int normalizedIndex = clampIndex(index);
        if (normalizedIndex < 0 || pendingIndex != normalizedIndex || !pendingAnimation) {
            return;
        }

        selectionRevision++;
        moveTo(normalizedIndex, true);
    }

    /**
     * Starts an unconfirmed 800 ms slide toward a tapped item that stops short of it. Ignored for
     * an out-of-range index, or for a tap on the confirmed item while nothing is pending.
     */
    public void startPendingSelection(int index) {
        if (itemViews.length == 0) {
            return;
        }

        int normalizedIndex = clampIndex(index);
        if (normalizedIndex < 0) {
            return;
        }
        if (normalizedIndex == confirmedIndex && pendingIndex == -1) {
            return;
        }

        pendingIndex = normalizedIndex;
        pendingAnimation = true;
        selectedIndex = normalizedIndex;
        long revision = ++selectionRevision;
        sliderView.setVisibility(View.VISIBLE);

        View target = itemViews[normalizedIndex];
        if (target.getWidth() <= 0) {
            // Target not measured yet: try again from a posted callback, which is skipped if
            // another change bumped the revision meanwhile.
            containerView.post(() -> startIfRevisionMatches(revision, normalizedIndex));
            return;
        }

        updateActivatedState();

        int targetWidth = target.getWidth();
        float startX = sliderView.getTranslationX();
        // Stops short of the item: from x 0 toward a left of 200, the slide ends at 0 + 200 × 0.88
        // = 176.
        float targetX = lerp(startX, target.getLeft(), PENDING_TARGET_PROGRESS);
        // An unmeasured slider starts at the target width, so only its position animates.
        int startWidth = sliderView.getWidth() > 0 ? sliderView.getWidth() : targetWidth;

        animateSlider(startX, targetX, startWidth, targetWidth, PENDING_ANIMATION_DURATION,
                new DecelerateInterpolator());
    }

    /**
     * Settles on the index with a short 160 ms slide from wherever the slider is, whether or not
     * the pending slide was heading there; an out-of-range index clears the selection and hides
     * the slider.
     */
    public void confirmPendingSelection(int index) {
        if (itemViews.length == 0) {
            return;
        }

        int normalizedIndex = clampIndex(index);
        if (normalizedIndex < 0) {
            select(-1, false);
            return;
        }

        long revision = ++selectionRevision;
        pendingIndex = -1;
        pendingAnimation = false;
        confirmedIndex = normalizedIndex;
        selectedIndex = normalizedIndex;
        sliderView.setVisibility(View.VISIBLE);

        View target = itemViews[normalizedIndex];
        if (target.getWidth() <= 0) {
            containerView.post(() -> confirmIfRevisionMatches(revision, normalizedIndex));
            return;
        }

        updateActivatedState();

        int targetWidth = target.getWidth();
        int targetX = target.getLeft();
        int startWidth = sliderView.getWidth() > 0 ? sliderView.getWidth() : targetWidth;

        animateSlider(sliderView.getTranslationX(), targetX, startWidth, targetWidth, CONFIRM_ANIMATION_DURATION,
                new DecelerateInterpolator());
    }

    /**
     * Reverts a pending tap to confirmedIndex with a slight overshoot, or clears the selection
     * when nothing was confirmed. Does nothing while no tap is pending.
     */
    public void rollbackPendingSelection() {
        if (itemViews.length == 0 || pendingIndex == -1) {
            return;
        }

        long revision = ++selectionRevision;
        int targetIndex = confirmedIndex;
        if (targetIndex < 0) {
            select(-1, false);
            return;
        }

        View target = itemViews[targetIndex];
        // Pending state is cleared only after the target is measured, so the posted retry still
        // finds pendingIndex set and passes the early check.
        if (target.getWidth() <= 0) {
            containerView.post(() -> rollbackIfRevisionMatches(revision));
            return;
        }

        pendingIndex = -1;
        pendingAnimation = false;
        selectedIndex = confirmedIndex;
        updateActivatedState();

        int targetWidth = target.getWidth();
        int startWidth = sliderView.getWidth() > 0 ? sliderView.getWidth() : targetWidth;
        animateSlider(
                sliderView.getTranslationX(),
                target.getLeft(),
                startWidth,
                targetWidth,
                ROLLBACK_ANIMATION_DURATION,
                new OvershootInterpolator(ROLLBACK_OVERSHOOT_TENSION));
    }

    /**
     * Stops the animation and detaches the listeners; the revision bump makes any posted retry do
     * nothing.
     */
    public void release() {
        selectionRevision++;
        cancelRunningAnimator();
        pendingIndex = -1;
        pendingAnimation = false;
        containerView.removeOnLayoutChangeListener(layoutChangeListener);
        for (View itemView : itemViews) {
            itemView.setOnClickListener(null);
        }
    }

    private void bindClickListeners() {
        for (int position = 0; position < itemViews.length; position++) {
            final int index = position;
            // With a listener set, the caller decides whether to move the slider; otherwise the
            // slider moves to the tapped item itself.
            itemViews[position].setOnClickListener(v -> {
                if (!itemsEnabled || !interactionEnabled) {
                    return;
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(index);
                } else {
                    moveTo(index, true);
                }
            });
        }
    }

    /**
     * Positioning step that most paths end in: it clears pendingAnimation and sets selectedIndex,
     * then hides the slider for -1, retries later if the target is unmeasured, or else snaps or
     * animates over 280 ms.
     */
    private void moveTo(int index, boolean animate) {
        if (itemViews.length == 0) {
            return;
        }
        pendingAnimation = false;

        selectedIndex = clampIndex(index);
        if (selectedIndex < 0) {
            cancelRunningAnimator();
            sliderView.setVisibility(View.INVISIBLE);
            updateActivatedState();
            return;
        }
        sliderView.setVisibility(View.VISIBLE);

        View target = itemViews[selectedIndex];
        if (target.getWidth() <= 0) {
            // The revision is captured now, so the delayed retry is skipped if anything changes
            // first.
            long expectedRevision = selectionRevision;
            // Not laid out yet (or hidden): look again next frame rather than spinning on the message queue.
            containerView.postDelayed(() -> moveIfRevisionMatches(expectedRevision, index, animate), 16);
            return;
        }

        updateActivatedState();

        int targetWidth = target.getWidth();
        int targetX = target.getLeft();

        if (animate) {
            int startWidth = sliderView.getWidth() > 0 ? sliderView.getWidth() : targetWidth;
            animateSlider(sliderView.getTranslationX(), targetX, startWidth, targetWidth, ANIMATION_DURATION,
                    new AccelerateDecelerateInterpolator());
        } else {
            applySliderFrame(targetX, targetWidth);
        }
    }

    /**
     * Only the item at selectedIndex is activated and selected; with -1, none is.
     */
    private void updateActivatedState() {
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].setActivated(i == selectedIndex);
            itemViews[i].setSelected(i == selectedIndex);
        }
    }

    /**
     * Animates position and width together from one 0 to 1 fraction; width 100 to 140 at fraction
     * 0.5 gives 120. Any running animation is cancelled first.
     */
    private void animateSlider(float startX, float endX, int startWidth, int endWidth, long duration,
                               TimeInterpolator interpolator) {
        cancelRunningAnimator();
        sliderAnimator = ValueAnimator.ofFloat(0f, 1f);
        sliderAnimator.setDuration(duration);
        sliderAnimator.setInterpolator(interpolator);
        sliderAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            int width = startWidth + Math.round((endWidth - startWidth) * progress);
            float translationX = lerp(startX, endX, progress);
            applySliderFrame(translationX, width);
        });
        sliderAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the current animator clears the field and snaps to the exact end frame.
                if (sliderAnimator == animation) {
                    sliderAnimator = null;
                    applySliderFrame(endX, endWidth);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator.cancel calls this before onAnimationEnd, so clearing the field
                // here stops the end callback from snapping a replaced animation to its end frame.
                if (sliderAnimator == animation) {
                    sliderAnimator = null;
                }
            }
        });
        sliderAnimator.start();
    }

    private void applySliderFrame(int x, int width) {
        applySliderFrame((float) x, width);
    }

    private void applySliderFrame(float x, int width) {
        ViewGroup.LayoutParams params = sliderView.getLayoutParams();
        // Layout params are only reset when the width changes, so a frame that only moves the
        // slider does not request a layout.
        if (params.width != width) {
            params.width = width;
            sliderView.setLayoutParams(params);
        }
        sliderView.setTranslationX(x);
    }

    private void cancelRunningAnimator() {
        if (sliderAnimator != null) {
            sliderAnimator.cancel();
            sliderAnimator = null;
        }
    }

    /**
     * Maps any index outside 0 to length-1 to -1, the no-selection value; with no items, every
     * index becomes -1.
     */
    private int clampIndex(int index) {
        if (index < 0 || index >= itemViews.length) {
            return -1;
        }
        return index;
    }

    private float lerp(float start, float end, float progress) {
        return start + (end - start) * progress;
    }

    /**
     * Enabled follows itemsEnabled alone, so the visual state tracks it, while clickability also
     * needs interactionEnabled.
     */
    private void updateItemInteractivity() {
        boolean actionable = itemsEnabled && interactionEnabled;
        for (View itemView : itemViews) {
            itemView.setEnabled(itemsEnabled);
            itemView.setClickable(actionable);
        }
    }

    /**
     * Retries with the index as first given; moveTo clamps it again.
     */
    private void moveIfRevisionMatches(long expectedRevision, int index, boolean animate) {
        if (selectionRevision == expectedRevision) {
            moveTo(index, animate);
        }
    }

    private void startIfRevisionMatches(long expectedRevision, int index) {
        if (selectionRevision == expectedRevision) {
            startPendingSelection(index);
        }
    }

    private void confirmIfRevisionMatches(long expectedRevision, int index) {
        if (selectionRevision == expectedRevision) {
            confirmPendingSelection(index);
        }
    }

    private void rollbackIfRevisionMatches(long expectedRevision) {
        if (selectionRevision == expectedRevision) {
            rollbackPendingSelection();
        }
    }
}
