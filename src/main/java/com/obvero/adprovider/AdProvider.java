/*
 * Bridges ad network events to Unity. Each public send method builds a Message with a fixed action
 * name. A private sendMessage then stamps the ad unit id and this provider's networkName onto it,
 * serializes it to JSON and delivers it to the Unity game object named in configure. Interstitial
 * revenue can also go through notifyInterstitialRevenuePaid, which hands the same JSON to the
 * native CallbackReceiver instead of Unity. Token events take a separate TokenMessage path.
 * configure must run before any event is sent, because the game object name and the receiver are
 * set only there.
 */
package com.obvero.adprovider;

import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

public class AdProvider {
    /**
     * Name of the Unity game object every Unity-bound event is sent to; set only by configure.
     */
    protected String unityGameObjectName;
    /**
     * Copied into every outgoing Message; subclasses set it, as BidMachineAdProvider does with
     * "bidmachine", and it stays null otherwise.
     */
    protected String networkName;
    private CallbackReceiver callbackReceiver;
    private static final String TAG = "Unity";

    /**
     * Same stamping and serialization as sendMessage, but the JSON goes to the native receiver
     * rather than Unity; if serialization fails the error is logged and the receiver is never
     * called.
     */
    private void notifyCallbackReceiver(String adUnitId, Message message)
    {
        message.adUnitId = adUnitId;
        message.networkName = this.networkName;
        try {
            String json = message.toJson();
            callbackReceiver.Notify(json);

        } catch (Exception ex)
        {
            TDSLog.error("[TDSSDK][Ads] Error converting to JSON", ex);
        }
    }

    /**
     * Overwrites adUnitId and networkName on the passed message, so values set on it earlier are
     * replaced by the argument and this provider's name.
     */
    private void sendMessage(String adUnitId, Message message)
    {
        message.adUnitId = adUnitId;
        message.networkName = this.networkName;
        try {
            String json = message.toJson();
            // Unity finds the object by name and calls its MessageFromNative method with the JSON
            // string as the only argument.
            UnityPlayer.UnitySendMessage(this.unityGameObjectName, "MessageFromNative", json);

        } catch (Exception ex)
        {
            TDSLog.error("[TDSSDK][Ads] Error converting to JSON", ex);
        }
    }

    /**
     * Must be called before any send or notify method; a second call replaces both the game object
     * name and the receiver.
     */
    public void configure(String unityGameObjectName, CallbackReceiver callbackReceiver)
    {
        this.unityGameObjectName = unityGameObjectName;
        this.callbackReceiver = callbackReceiver;
    }

    /**
     * Default for networks with no init step; BidMachineAdProvider asks the SDK instead.
     */
    public boolean isInitialized()
    {
        return true;
    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle a network without
     * interstitial support.
     */
    public InterstitialAdUnit getInterstitialAdUnit(String adUnitId)
    {
        return null;
    }

    public RewardedVideoAdUnit getRewardedVideoAdUnit(String adUnitId)
    {
        return null;
    }

    /**
     * Uses the same action name as sendInterstitialRevenuePaid, but the event reaches the
     * CallbackReceiver instead of Unity.
     */
    public void notifyInterstitialRevenuePaid(
            String adUnitId,
            String creativeId,
            Float revenue
    )
    {
        var message = new Message("OnInterstitialAdRevenuePaidEvent", creativeId, revenue);
        notifyCallbackReceiver(adUnitId, message);
    }

    public void sendInterstitialClicked(
            String adUnitId,
            String creativeId,
            Float revenue
    )
    {
        var message = new Message("OnInterstitialAdClickedEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendInterstitialClosed(
            String adUnitId,
            String creativeId,
            Float revenue
    )
    {
        var message = new Message("OnInterstitialAdHiddenEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendInterstitialFailedToDisplay(
            String adUnitId,
            String errorMessage
            )
    {
        // The one-argument constructor leaves creativeId null and revenue 0, so failure events
        // carry error_message and a revenue of 0.
        var message = new Message("OnInterstitialAdFailedToDisplayEvent");
        message.errorMessage = errorMessage;
        sendMessage(adUnitId, message);
    }

    public void sendInterstitialFailedToLoad(
            String adUnitId,
            String errorMessage
    )
    {
        var message = new Message("OnInterstitialLoadFailedEvent");
        message.errorMessage = errorMessage;
        sendMessage(adUnitId, message);
    }

    public void sendInterstitialLoaded(
            String adUnitId,
            String creativeId,
            Float revenue
    )
    {
        var message = new Message("OnInterstitialLoadedEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendInterstitialRevenuePaid(
            String adUnitId,
            String creativeId,
            Float revenue
    )
    {
        var message = new Message("OnInterstitialAdRevenuePaidEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoClicked(
            String adUnitId,
            String creativeId,
            Float revenue
    )
    {
        var message = new Message("OnRewardedAdClickedEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoClosed(
            String adUnitId,
            String creativeId,
            Float revenue
    )
    {
        var message = new Message("OnRewardedAdHiddenEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoFailedToDisplay(
            String adUnitId,
            String errorMessage
    )
    {
        var message = new Message("OnRewardedAdDisplayFailedEvent");
        message.errorMessage = errorMessage;
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoFailedToLoad(
            String adUnitId,
            String errorMessage
    )
    {
        var message = new Message("OnRewardedAdLoadFailedEvent");
        message.errorMessage = errorMessage;
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoLoaded(
        String adUnitId,
        String creativeId,
        Float revenue
    )
    {
        var message = new Message("OnRewardedAdLoadedEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoRevenuePaid(
        String adUnitId,
        String creativeId,
        Float revenue
    )
    {
        var message = new Message("OnRewardedAdRevenuePaidEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }


    /**
     * Token events use TokenMessage: adUnitId is set here directly, and networkName is not stamped
     * onto the message.
     */
    public void sendTokenCollected(String adUnitId, String token)
    {
        var message = new TokenMessage("OnTokenCollected");
        message.adUnitId = adUnitId;
        message.token = token;
        sendMessage(message);
    }

    public void sendTokenFailedToCollect(String adUnitId, String errorMessage)
    {
        var message = new TokenMessage("OnTokenFailedToCollect");
        message.adUnitId = adUnitId;
        message.errorMessage = errorMessage;
        sendMessage(message);
    }

    /**
     * TokenMessage overload with the same Unity target and the same log-and-drop handling of JSON
     * errors as the Message version.
     */
    private void sendMessage(TokenMessage message)
    {
        try {
            var json = message.toJson();
            UnityPlayer.UnitySendMessage(this.unityGameObjectName, "MessageFromNative", json);

        } catch (Exception ex)
        {
            TDSLog.error("[TDSSDK][Ads] Error converting to JSON", ex);
        }
    }

    /**
     * Native listener for events that bypass Unity; Notify receives the serialized Message JSON.
     */
    public interface CallbackReceiver {
        void Notify(String message);
    }

}
