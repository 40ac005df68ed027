// The start example: does Unity's part and no more. It launches the game's activity from the
// manifest as Android does, then calls plug-in entry points the way the game's C# scripts do, and
// prints each answer; the Unity stand-in prints each UnitySendMessage. Run: mvn -B -Pexample test
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.imagepicker.CustomUnityPlayerActivity;
import com.obvero.NativeDeviceData;
import com.obvero.PushTokenUtils;
import com.obvero.bidmachineadprovider.BidMachineAdProvider;
import com.obvero.languageCode.LanguageCode;
import com.obvero.solitaire.WidgetController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs under Robolectric, which supplies the application, its manifest and the package manager
 * that start reads to find the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Runs the tasks waiting on the main looper, so that callbacks the plug-in calls posted there
     * reach their listeners and logs before the next step prints.
     */
    private static void runMainLoop() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        // The launcher is looked up rather than named, so the example starts whatever activity the
        // manifest marks as launcher; with none declared, launch is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launching " + launch.getComponent().getClassName());
        // setup() moves the activity through create, start and resume as Android would; asSubclass
        // fails at once if the launcher class is not an Activity.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup();
        System.out.println("Started " + CustomUnityPlayerActivity.getInstance());

        System.out.println("NativeDeviceData.getDeviceData() = " + NativeDeviceData.getDeviceData());
        System.out.println("LanguageCode.getDefaultLocale() = " + new LanguageCode().getDefaultLocale());

        var provider = new BidMachineAdProvider();
        // The configured receiver prints what the provider hands it directly, while events sent to
        // the "AdsCallbacks" game object go out as UnitySendMessage and are printed by
        // UnityPlayer.
        provider.configure("AdsCallbacks", message -> System.out.println("CallbackReceiver.Notify(" + message + ")"));
        var interstitial = provider.getInterstitialAdUnit("example-interstitial");
        System.out.println("BidMachine interstitial: requestWithCpmFloor(2.0), then show()");
        interstitial.requestWithCpmFloor(2.0f, false);
        // The loop has to run between request and show, because show reports a display failure
        // when no load has completed.
        runMainLoop();
        interstitial.show();

        System.out.println("WidgetController.AddWidgetToScreen()");
        // Clearing first leaves only the "Widget" entries written by AddWidgetToScreen and the
        // loop run after it for the next print.
        ShadowLog.clear();
        WidgetController.AddWidgetToScreen();
        runMainLoop();
        ShadowLog.getLogsForTag("Widget").forEach(item -> System.out.println("  log: " + item.msg));

        System.out.println("PushTokenUtils.getPushToken()");
        PushTokenUtils.getPushToken();
        // One pass of the main loop; the token answer is printed when its UnitySendMessage
        // arrives.
        runMainLoop();
    }
}
