/*
 * A RecyclerView subclass that adds no behavior. Its three constructors pass straight through, so
 * it works from code and from XML layouts like a plain RecyclerView.
 */
package com.eldelio.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SZRecyclerView extends RecyclerView{

    public SZRecyclerView(Context context) {
        super(context);
    }

    public SZRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SZRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
