package com.lannofen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Keeps track of animators together with the state values they belong to.
 */
public final class AnimatorTracker {
    /** Registered entries */
    public final ArrayList<Entry> entries = new ArrayList<>();
    
    /** Current Entry object being acted on */
    public Entry currentEntry = null;
    
    /** Animator currently running */
    public ValueAnimator currentAnimator = null;

    /** Listener used to provide callback for when an Animator is finished animating */
    public final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Clear only if the ending animator is the current one, so a late end callback from an
            // older animator cannot drop a newer one.
            if (currentAnimator == animation) {
                currentAnimator = null;
            }
        }
    };
    
    public void addEntry(final int[] colors, final ValueAnimator animator) {
        final Entry entry = new Entry(colors, animator);
        // Every added animator reports its end here, which keeps currentAnimator from pointing at
        // a finished animation.
        animator.addListener(animatorListener);
        entries.add(entry);
    }
    
    /** Pairs a set of state values with its animator */
    public static class Entry {
        public final int[] colors;
        public final ValueAnimator animator;
        
        public Entry(final int[] colors, final ValueAnimator animator) {
            this.colors = colors;
            this.animator = animator;
        }
    }
    
    
}
