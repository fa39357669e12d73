/*
 * Stand-in for the Adlantis ad SDK's icon view (the ad service can't be reached here): a solid
 * square placeholder, a banner's height on each side.
 */
package jp.adlantis.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import jp.adlantis.android.utils.AdlantisUtils;

public class AdlantisIconView extends View {
    public AdlantisIconView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xEF, 0x6C, 0x00));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = AdlantisUtils.adHeightPixels(getContext());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
