/*
 * Abstract click-listener base that adds no behaviour of its own.
 */
package com.melnetix.app.newadd;

import android.view.View;

public abstract class OnClickEffectiveListener implements View.OnClickListener {
}
