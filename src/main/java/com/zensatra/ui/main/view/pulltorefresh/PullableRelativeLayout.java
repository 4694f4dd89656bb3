/*
 * A RelativeLayout whose isPullable always returns true, so PullToRefreshLayout applies finger
 * movement to the pull distance whenever this is its second child and only a single finger is
 * down.
 */
package com.zensatra.ui.main.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.Pullable;

/**
 * 重写RelativeLayout，加入可拉动属性判定
 */
public class PullableRelativeLayout extends RelativeLayout implements Pullable{

    public PullableRelativeLayout(Context context) {
        super(context);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isPullable() {
        return true;
    }

}
