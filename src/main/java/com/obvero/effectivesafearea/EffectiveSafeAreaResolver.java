/*
 * Reads an Activity's window height, its decor view height and the display cutout safe insets, and
 * packs them with a status code into an eight-slot int array returned by measure. measure
 * delegates to measureInternal, which calls getWindowHeightPx and getDecorHeightPx, sets a cutout
 * flag from the decor's root WindowInsets, reads the four safe insets from Display.getCutout, and
 * picks a status from the two heights. When the shared volatile debug flag is on, measure also
 * numbers the call from a shared atomic counter and builds a multi-line key=value block through
 * appendEnvironmentDebug and its helpers. That block is logged once the result or the failure is
 * known. Most steps catch Throwable and fall back to zeros, -1 or an error-status array instead of
 * propagating.
 */
package com.obvero.effectivesafearea;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Measures the window height, decor view height and display cutout safe
 * insets of an Activity.
 *
 * <p>The returned {@code int[]} has {@link #RESULT_LENGTH} entries laid out as:
 * <pre>
 *   [IDX_WINDOW_HEIGHT, IDX_DECOR_HEIGHT,
 *    IDX_CUTOUT_TOP, IDX_CUTOUT_LEFT, IDX_CUTOUT_RIGHT, IDX_CUTOUT_BOTTOM,
 *    IDX_WINDOW_INSETS_HAS_CUTOUT, IDX_STATUS]
 * </pre>
 * {@code IDX_STATUS} holds one of the {@code STATUS_*} codes.
 */
public final class EffectiveSafeAreaResolver {

    private static final String TAG = "ObveroEffSafeArea";

    /**
     * The result arrays in measureInternal and errorResult are written as literal eight-element
     * arrays, so adding a slot means changing this count, the index constants and both literals
     * together.
     */
    public static final int RESULT_LENGTH = 8;
    /**
     * measureInternal gives NOT_READY when the decor height is zero or below, and UNSUPPORTED
     * below API 28. ERROR comes from a null activity or a non-positive window height with a
     * laid-out decor, and measure also returns it when measureInternal throws.
     */
    public static final int STATUS_OK              = 0;
    public static final int STATUS_NOT_READY       = 1;
    public static final int STATUS_UNSUPPORTED     = 2;
    public static final int STATUS_ERROR           = 3;

    /**
     * Slots 2 to 5 come from the Display's cutout, while slot 6 is 1 or 0 depending on whether the
     * window's own insets report any non-zero cutout safe inset.
     */
    public static final int IDX_WINDOW_HEIGHT = 0;
    public static final int IDX_DECOR_HEIGHT  = 1;
    public static final int IDX_CUTOUT_TOP    = 2;
    public static final int IDX_CUTOUT_LEFT   = 3;
    public static final int IDX_CUTOUT_RIGHT  = 4;
    public static final int IDX_CUTOUT_BOTTOM = 5;
    public static final int IDX_WINDOW_INSETS_HAS_CUTOUT = 6;
    public static final int IDX_STATUS      = 7;

    /**
     * When true, {@link #measure(Activity)} dumps a structured key=value block
     * into Logcat on every call.
     */
    private static volatile boolean sDebugLogging = false;
    /**
     * Incremented only when debug logging is on, so sequence numbers count logged calls only; the
     * atomic increment keeps them unique when measure runs on several threads.
     */
    private static final AtomicInteger sCallSeq = new AtomicInteger();

    /**
     * Private constructor: the class is only a holder for static members.
     */
    private EffectiveSafeAreaResolver() {}

    /**
     * The volatile write is seen by the next measure call on any thread. measure reads the flag
     * once at its start, so a call already running keeps the choice it made.
     */
    public static void setDebugLogging(boolean enabled) {
        sDebugLogging = enabled;
    }

    /**
     * Measures the safe-area values for the given Activity.
     *
     * <p>Never throws; any failure yields a result whose status is
     * {@link #STATUS_ERROR}.
     */
    public static int[] measure(Activity activity) {
        // dbg stays null when logging is off; later null checks on it decide whether anything is
        // logged, so the flag is not read again.
        StringBuilder dbg = null;
        int seq = 0;
        if (sDebugLogging) {
            seq = sCallSeq.incrementAndGet();
            dbg = new StringBuilder();
            dbg.append("measure() #").append(seq)
                .append(" t=").append(System.currentTimeMillis())
                .append(" pid=").append(android.os.Process.myPid());
            dbg.append("\n  device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(" / Android ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")")
                .append(" / build ").append(Build.DISPLAY);
            // The environment dump is built before measureInternal runs, so it shows the state
            // just before the values were taken.
            appendEnvironmentDebug(dbg, activity);
        }

        // Catching Throwable also covers Errors such as a missing method on an older platform, so
        // callers get an error-status array instead of an exception.
        try {
            int[] out = measureInternal(activity);
            if (dbg != null) {
                dbg.append("\n  result:")
                   .append(" windowH=").append(out[IDX_WINDOW_HEIGHT])
                   .append(" decorH=").append(out[IDX_DECOR_HEIGHT])
                   .append(" delta=").append(out[IDX_WINDOW_HEIGHT] - out[IDX_DECOR_HEIGHT])
                   .append(" cutoutT=").append(out[IDX_CUTOUT_TOP])
                   .append(" cutoutL=").append(out[IDX_CUTOUT_LEFT])
                   .append(" cutoutR=").append(out[IDX_CUTOUT_RIGHT])
                   .append(" cutoutB=").append(out[IDX_CUTOUT_BOTTOM])
                   .append(" wiHasCutout=").append(out[IDX_WINDOW_INSETS_HAS_CUTOUT])
                   .append(" status=").append(out[IDX_STATUS]);
                Log.i(TAG, dbg.toString());
            }
            return out;
        } catch (Throwable t) {
            // On failure the partly built environment block is still logged at info level, then
            // the exception at error level, so the context sits next to the stack trace.
            if (dbg != null) Log.i(TAG, dbg.toString());
            Log.e(TAG, "measure() failed", t);
            return errorResult();
        }
    }

    /**
     * Each section has its own try block, so a section that throws writes an ERROR line and the
     * later sections still run. The decor section does not check for a null window, so a null
     * window there shows up as an ERROR line.
     */
    private static void appendEnvironmentDebug(StringBuilder sb, Activity activity) {
        if (activity == null) {
            sb.append("\n  activity=null");
            return;
        }

        // Window flags & cutout mode.
        try {
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                sb.append("\n  window: layoutInDisplayCutoutMode=");
                // layoutInDisplayCutoutMode exists only from API 28, so older devices print n/a
                // instead of touching the field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    sb.append(cutoutModeName(lp.layoutInDisplayCutoutMode));
                } else {
                    sb.append("n/a");
                }
                sb.append(" flags=0x").append(Integer.toHexString(lp.flags));
                sb.append(" softInputMode=0x").append(Integer.toHexString(lp.softInputMode));
            }
        } catch (Throwable t) {
            sb.append("\n  window: ERROR ").append(t);
        }

        try {
            View decor = activity.getWindow().getDecorView();
            sb.append("\n  decorView: w=").append(decor.getWidth())
              .append(" h=").append(decor.getHeight())
              .append(" attached=").append(decor.isAttachedToWindow());
            int vis = decor.getSystemUiVisibility();
            sb.append(" sysUiVisibility=0x").append(Integer.toHexString(vis));
        } catch (Throwable t) {
            sb.append("\n  decorView: ERROR ").append(t);
        }

        try {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                sb.append("\n  contentView: w=").append(content.getWidth())
                  .append(" h=").append(content.getHeight())
                  .append(" padTop=").append(content.getPaddingTop())
                  .append(" padBottom=").append(content.getPaddingBottom());
            }
        } catch (Throwable t) {
            sb.append("\n  contentView: ERROR ").append(t);
        }

        try {
            Configuration cfg = activity.getResources().getConfiguration();
            sb.append("\n  config: orientation=").append(cfg.orientation)
              .append(" screenWidthDp=").append(cfg.screenWidthDp)
              .append(" screenHeightDp=").append(cfg.screenHeightDp)
              .append(" densityDpi=").append(cfg.densityDpi);
        } catch (Throwable t) {
            sb.append("\n  config: ERROR ").append(t);
        }

        // WindowMetrics (API 30+) — current and maximum window bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowManager wm = activity.getWindowManager();
                WindowMetrics current = wm.getCurrentWindowMetrics();
                WindowMetrics maximum = wm.getMaximumWindowMetrics();
                Rect c = current.getBounds();
                Rect m = maximum.getBounds();
                sb.append("\n  WindowMetrics.current: bounds=").append(c)
                  .append(" w=").append(c.width())
                  .append(" h=").append(c.height());
                sb.append("\n  WindowMetrics.maximum: bounds=").append(m)
                  .append(" w=").append(m.width())
                  .append(" h=").append(m.height());
                // Positive dw or dh mean the current window is smaller than the maximum bounds the
                // window manager reports.
                sb.append("\n  WindowMetrics delta: dw=").append(m.width() - c.width())
                  .append(" dh=").append(m.height() - c.height());
            } catch (Throwable t) {
                sb.append("\n  WindowMetrics: ERROR ").append(t);
            }
        }

        // Display real metrics — the physical size of the screen, independent
        // of the window.
        try {
            // getRealSize and getRealMetrics report the full display size without subtracting
            // system decoration areas, which gives a fixed reference to compare with the window
            // heights.
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display != null) {
                Point real = new Point();
                display.getRealSize(real);
                DisplayMetrics dm = new DisplayMetrics();
                display.getRealMetrics(dm);
                sb.append("\n  Display.realSize: x=").append(real.x).append(" y=").append(real.y);
                sb.append("\n  Display.realMetrics: w=").append(dm.widthPixels)
                  .append(" h=").append(dm.heightPixels)
                  .append(" densityDpi=").append(dm.densityDpi)
                  .append(" rotation=").append(display.getRotation());
                Display.Mode mode = display.getMode();
                sb.append("\n  Display.mode: physW=").append(mode.getPhysicalWidth())
                  .append(" physH=").append(mode.getPhysicalHeight())
                  .append(" refresh=").append(mode.getRefreshRate());
            }
        } catch (Throwable t) {
            sb.append("\n  Display: ERROR ").append(t);
        }

        // WindowInsets — per-type reports from the OS, both raw and
        // ignoring the current visibility for some types.
        try {
            View decor = activity.getWindow().getDecorView();
            WindowInsets wi = decor.getRootWindowInsets();
            // The root insets are null when the decor is not attached to a window yet. Below API
            // 30 non-null insets add nothing, because the per-type queries need API 30.
            if (wi == null) {
                sb.append("\n  rootWindowInsets: null");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                appendInsetType(sb, wi, WindowInsets.Type.statusBars(), "statusBars");
                appendInsetType(sb, wi, WindowInsets.Type.navigationBars(), "navigationBars");
                appendInsetType(sb, wi, WindowInsets.Type.systemBars(), "systemBars");
                appendInsetType(sb, wi, WindowInsets.Type.captionBar(), "captionBar");
                appendInsetType(sb, wi, WindowInsets.Type.displayCutout(), "displayCutout");
                appendInsetType(sb, wi, WindowInsets.Type.mandatorySystemGestures(), "mandatorySystemGestures");
                appendInsetType(sb, wi, WindowInsets.Type.tappableElement(), "tappableElement");
                // Ignoring-visibility reports — the region reserved even if
                // currently hidden.
                appendInsetTypeIgnoringVisibility(sb, wi, WindowInsets.Type.statusBars(), "statusBars(ignVis)");
                // Comparing these lines with the plain statusBars and systemBars lines shows
                // whether the bars are hidden: the ignoring-visibility values stay non-zero while
                // the plain ones drop to zero.
                appendInsetTypeIgnoringVisibility(sb, wi, WindowInsets.Type.systemBars(), "systemBars(ignVis)");
                // Cutout detail — what getDisplayCutout() returned this frame.
                DisplayCutout wiCutout = wi.getDisplayCutout();
                sb.append("\n  WindowInsets.getDisplayCutout(): ");
                appendCutoutDebug(sb, wiCutout);
            }
        } catch (Throwable t) {
            sb.append("\n  windowInsets: ERROR ").append(t);
        }

        // Display.getCutout (API 29+) — Display-level view of the cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // Any failure here, including one raised by the display lookup itself, ends up as
                // a Display.getCutout ERROR line rather than stopping the dump.
                Display display = activity.getDisplay();
                if (display != null) {
                    DisplayCutout dispCutout = display.getCutout();
                    sb.append("\n  Display.getCutout(): ");
                    appendCutoutDebug(sb, dispCutout);
                }
            } catch (Throwable t) {
                sb.append("\n  Display.getCutout: ERROR ").append(t);
            }
        }
    }

    /**
     * Repeats the API 30 check so it can be called from anywhere without its own guard. Each type
     * has its own try block, so one failing mask does not hide the other types.
     */
    private static void appendInsetType(StringBuilder sb, WindowInsets wi, int typeMask, String label) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;
        try {
            Insets i = wi.getInsets(typeMask);
            sb.append("\n  insets.").append(label).append(": T=").append(i.top)
              .append(" L=").append(i.left)
              .append(" R=").append(i.right)
              .append(" B=").append(i.bottom);
        } catch (Throwable t) {
            sb.append("\n  insets.").append(label).append(": ERROR ").append(t);
        }
    }

    /**
     * Same layout as appendInsetType, but it prints insets as if the bars were shown, under a
     * label that the caller marks with ignVis.
     */
    private static void appendInsetTypeIgnoringVisibility(
            StringBuilder sb, WindowInsets wi, int typeMask, String label) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;
        try {
            Insets i = wi.getInsetsIgnoringVisibility(typeMask);
            sb.append("\n  insets.").append(label).append(": T=").append(i.top)
              .append(" L=").append(i.left)
              .append(" R=").append(i.right)
              .append(" B=").append(i.bottom);
        } catch (Throwable t) {
            sb.append("\n  insets.").append(label).append(": ERROR ").append(t);
        }
    }

    /**
     * Safe insets are printed without a guard. The bounding-rect list has its own try block, and a
     * failure there appends only the exception class name, so the line stays short.
     */
    private static void appendCutoutDebug(StringBuilder sb, DisplayCutout c) {
        if (c == null) {
            sb.append("null");
            return;
        }
        sb.append("safeInsets T=").append(c.getSafeInsetTop())
          .append(" L=").append(c.getSafeInsetLeft())
          .append(" R=").append(c.getSafeInsetRight())
          .append(" B=").append(c.getSafeInsetBottom());
        try {
            List<Rect> rects = c.getBoundingRects();
            sb.append(" rects=").append(rects.size());
            for (int i = 0; i < rects.size(); i++) {
                Rect r = rects.get(i);
                sb.append(" [").append(i).append("](L=").append(r.left)
                  .append(",T=").append(r.top)
                  .append(",R=").append(r.right)
                  .append(",B=").append(r.bottom)
                  .append(",w=").append(r.width())
                  .append(",h=").append(r.height())
                  .append(')');
            }
        } catch (Throwable t) {
            sb.append(" (rects threw: ").append(t.getClass().getSimpleName()).append(')');
        }
    }

    /**
     * Keeps the numeric value next to each name, and an unrecognised mode still prints as
     * UNKNOWN(n), so the log never loses the raw value.
     */
    private static String cutoutModeName(int mode) {
        switch (mode) {
            case WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT:
                return "DEFAULT(0)";
            case WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES:
                return "SHORT_EDGES(1)";
            case WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER:
                return "NEVER(2)";
            case WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS:
                return "ALWAYS(3)";
            default:
                return "UNKNOWN(" + mode + ")";
        }
    }

    /**
     * Order: null check, API gate, the two heights, the insets cutout flag, the display cutout
     * insets, then a status from the heights. Failures in the flag and cutout steps leave their
     * defaults of false and zero.
     */
    private static int[] measureInternal(Activity activity) {
        if (activity == null) return errorResult();

        // Below API 28 there is no DisplayCutout support.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below API 28 neither height is measured; every value slot is zero and only the
            // status marks the device as unsupported.
            return new int[] {
                0, 0, 0, 0, 0, 0,
                0,  // has_cutout
                STATUS_UNSUPPORTED
            };
        }

        int windowHeight = getWindowHeightPx(activity);
        int decorHeight  = getDecorHeightPx(activity);

        boolean windowInsetsHasCutout = false;
        try {
            Window window = activity.getWindow();
            if (window != null) {
                View decor = window.getDecorView();
                WindowInsets insets = decor == null ? null : decor.getRootWindowInsets();
                if (insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        // The bitwise OR is zero only when all four insets are zero; for example,
                        // top 0, left 0, right 0 and bottom 80 give 80, so the flag is set.
                        windowInsetsHasCutout = (cutout.getSafeInsetTop()
                            | cutout.getSafeInsetLeft()
                            | cutout.getSafeInsetRight()
                            | cutout.getSafeInsetBottom()) != 0;
                    }
                }
            }
        } catch (Throwable ignored) {
            // Leave windowInsetsHasCutout = false on any failure.
        }

        int cutoutTop = 0, cutoutLeft = 0, cutoutRight = 0, cutoutBottom = 0;

        // These insets come from the Display, not the window's insets, so they can differ from the
        // flag in slot 6. Math.max clamps any negative value to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Display display = activity.getDisplay();
                if (display != null) {
                    DisplayCutout cutout = display.getCutout();
                    if (cutout != null) {
                        cutoutTop    = Math.max(0, cutout.getSafeInsetTop());
                        cutoutLeft   = Math.max(0, cutout.getSafeInsetLeft());
                        cutoutRight  = Math.max(0, cutout.getSafeInsetRight());
                        cutoutBottom = Math.max(0, cutout.getSafeInsetBottom());
                    }
                }
            } catch (Throwable ignored) {
                // Keep the zero-initialised cutout fields.
            }
        }

        int status;
        // The decor check comes first, so when both heights are 0 the status is NOT_READY, not
        // ERROR. A window height of -1 with a decor of 2280 gives ERROR.
        if (decorHeight <= 0) {
            status = STATUS_NOT_READY;
        } else if (windowHeight <= 0) {
            status = STATUS_ERROR;
        } else {
            status = STATUS_OK;
        }

        // Math.max turns the -1 failure value from getWindowHeightPx into 0, so callers must use
        // the status slot, not the heights, to tell failure from a real zero.
        return new int[] {
            Math.max(0, windowHeight),
            Math.max(0, decorHeight),
            cutoutTop,
            cutoutLeft,
            cutoutRight,
            cutoutBottom,
            windowInsetsHasCutout ? 1 : 0,
            status
        };
    }

    /**
     * On API 30 and above this is the current window bounds height. Below that it is the real
     * display height, which does not shrink with the window. Any failure returns -1, which
     * measureInternal treats as ERROR.
     */
    private static int getWindowHeightPx(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return activity.getWindowManager()
                        .getCurrentWindowMetrics()
                        .getBounds()
                        .height();
            } else {
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                return point.y;
            }
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * A failure returns 0, the same value as an unlaid decor, so both cases give NOT_READY.
     */
    private static int getDecorHeightPx(Activity activity) {
        try {
            View decor = activity.getWindow().getDecorView();
            // getHeight() on a zero-layout decor returns 0; measureInternal
            // treats that as "not ready".
            return decor.getHeight();
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * A new array is built on each call, so one caller changing its result does not affect
     * another.
     */
    private static int[] errorResult() {
        return new int[] {
            0, 0, 0, 0, 0, 0,
            0,  // has_cutout
            STATUS_ERROR
        };
    }
}
