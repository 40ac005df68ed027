package com.obvero.sweepstakes;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to an outline whose top corners are rounded.
 */
public class TopCornerOutlineProvider extends ViewOutlineProvider {
    private final float radiusDp;

    private static final View.OnLayoutChangeListener REFRESH_OUTLINE_ON_RESIZE =
        (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        // Only size changes matter: the outline is in view-local coordinates, so a pure move keeps
        // it valid.
        if (right - left != oldRight - oldLeft
                || bottom - top != oldBottom - oldTop) {
            // Force outline recalculation to match the new bounds.
            v.invalidateOutline();
        }
        };

    public TopCornerOutlineProvider(float radiusDp) {
        this.radiusDp = radiusDp;
    }

    /**
     * A null view is ignored.
     */
    public static void applyTo(View v, float radiusDp) {
        if (v == null) {
            return;
        }

        v.post(() -> {
            // Register our custom provider once the view hierarchy is ready and
            // enable clipping so children cannot overflow the rounded edges.
            v.setOutlineProvider(new TopCornerOutlineProvider(radiusDp));
            v.setClipToOutline(true);
            v.addOnLayoutChangeListener(REFRESH_OUTLINE_ON_RESIZE);
        });
    }

    @Override
    public void getOutline(View view, Outline outline) {
        final float density = view.getResources().getDisplayMetrics().density;
        // E.g. 12 dp at density 2.75 gives 33 px; the rect then runs 33 px below the view, so the
        // lower rounded corners fall outside it and are clipped away.
        final int radiusPx = Math.round(radiusDp * density);

        // Extend the rectangle by the radius so the bottom stays square while
        // only the top corners become rounded.
        outline.setRoundRect(
            0,
            0,
            view.getWidth(),
            view.getHeight() + radiusPx,
            radiusPx
        );
    }
}
