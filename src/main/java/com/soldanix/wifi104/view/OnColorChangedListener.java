package com.soldanix.wifi104.view;

import android.view.View;

/**
 * Receives the colour picked on a ColorView.
 */
public interface OnColorChangedListener {
	void onColorChanged(View view, int color);
}
