// Stand-in for the Vungle SDK's VungleBanner: an empty view.
package com.vungle.warren;

import android.content.Context;
import android.widget.RelativeLayout;

public class VungleBanner extends RelativeLayout {
    public VungleBanner(Context context) {
        super(context);
    }

    /**
     * Does nothing, unlike Vungle, which ends the banner.
     */
    public void finishAd() {
    }
}
