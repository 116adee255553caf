// Stand-in for the CarouselView55 variant (com.synnapps.carouselview) the app's old home layout names,
// which the registry does not serve: the same carousel as CarouselView.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;

public class CarouselView55 extends CarouselView {

    public CarouselView55(Context context) {
        super(context);
    }

    public CarouselView55(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
