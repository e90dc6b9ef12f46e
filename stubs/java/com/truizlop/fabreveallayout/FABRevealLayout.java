package com.truizlop.fabreveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the FABRevealLayout library, which no registry serves: shows either its first
 * child (the main view, a button) or its second (the secondary view).
 */
public class FABRevealLayout extends FrameLayout {

    public FABRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        revealMainView();
    }

    public void revealMainView() {
        getChildAt(0).setVisibility(VISIBLE);
        getChildAt(1).setVisibility(GONE);
    }

    public void revealSecondaryView() {
        getChildAt(0).setVisibility(GONE);
        getChildAt(1).setVisibility(VISIBLE);
    }
}
