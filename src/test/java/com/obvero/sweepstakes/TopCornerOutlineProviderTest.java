/*
 * Applies TopCornerOutlineProvider to a laid-out view and checks that the view clips to a rounded
 * rectangle extending one radius below its bottom edge, so only the top corners are rounded.
 */
package com.obvero.sweepstakes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;

import com.obvero.GameTest;

import org.junit.Test;

public class TopCornerOutlineProviderTest extends GameTest {
    @Test
    public void clipsToAnOutlineThatRunsTheRadiusBelow() {
        var view = new View(activity);
        activity.setContentView(view);
        TopCornerOutlineProvider.applyTo(view, 12f);
        // A null view is accepted without throwing.
        TopCornerOutlineProvider.applyTo(null, 12f);
        // Lets layout run so the view has a non-zero size.
        idle();

        assertTrue(view.getClipToOutline());
        // The radius is given in dp and converted to whole pixels: 12 dp at density 1.5 gives 18
        // px.
        int radius = Math.round(12f * activity.getResources().getDisplayMetrics().density);
        var outline = new Outline();
        view.getOutlineProvider().getOutline(view, outline);
        var rect = new Rect();
        outline.getRect(rect);
        assertTrue(view.getHeight() > 0);
        // The bottom corners fall below the view, outside what is drawn.
        assertEquals(new Rect(0, 0, view.getWidth(), view.getHeight() + radius), rect);
        assertEquals(radius, outline.getRadius(), 0);
    }
}
