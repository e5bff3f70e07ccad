/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView), compiled with
 * the app: an empty View that v_ind.xml can inflate. No ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No hace nada: no se carga ningún anuncio
     */
    public void loadAd(AdRequest request) {
    }
}
