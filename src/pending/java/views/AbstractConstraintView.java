/*
 * Abstract ConstraintLayout base that also implements LayoutContract; it passes its context and
 * attributes to the superclass, and INITIAL_STATE is fixed at 0.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.LayoutContract;

public abstract class AbstractConstraintView extends ConstraintLayout implements LayoutContract {
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    protected AbstractConstraintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
