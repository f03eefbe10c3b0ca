/*
 * Wraps the views of the time_lapse_overlay layout, giving typed access to its ConstraintLayout
 * root and its four text views. inflate builds the view tree and then always goes through bind, so
 * both paths validate the same set of children and fail the same way when one is absent.
 */
package com.privovan.companion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.privovan.companion.R;

public final class TimeLapseOverlayBinding {
    public final AppCompatTextView calories;
    private final ConstraintLayout rootView;
    public final TextView title;
    public final AppCompatTextView tut;
    public final AppCompatTextView volume;

    /**
     * Private, so instances exist only after bind has found every required child.
     */
    private TimeLapseOverlayBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, TextView textView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.rootView = constraintLayout;
        this.calories = appCompatTextView;
        this.title = textView;
        this.tut = appCompatTextView2;
        this.volume = appCompatTextView3;
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout rather than View.
     */
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent and without attaching, so the caller must add getRoot() to a
     * container itself.
     */
    public static TimeLapseOverlayBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static TimeLapseOverlayBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation never attaches here. When attachToParent is true the root is added by hand, so
        // viewGroup must then be non-null or addView throws.
        View inflate = layoutInflater.inflate(R.layout.time_lapse_overlay, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static TimeLapseOverlayBinding bind(View view) {
        // The variable i always holds the id currently being looked up, so when the chain stops
        // the exception below names the first missing child.
        int i = R.id.calories;
        // Children are checked in the fixed order calories, title, tut, volume, and a null lookup
        // result skips the rest.
        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(i);
        if (appCompatTextView != null) {
            i = R.id.title;
            TextView textView = (TextView) view.findViewById(i);
            if (textView != null) {
                i = R.id.tut;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(i);
                if (appCompatTextView2 != null) {
                    i = R.id.volume;
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) view.findViewById(i);
                    if (appCompatTextView3 != null) {
                        // The passed view itself is cast to ConstraintLayout, so binding to a root
                        // of another type throws ClassCastException.
                        return new TimeLapseOverlayBinding((ConstraintLayout) view, appCompatTextView, textView, appCompatTextView2, appCompatTextView3);
                    }
                }
            }
        }
        // For example, if calories and tut are found but title is not, i is still R.id.title, and
        // the message ends with that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
