// Stand-in for Unity's player class (com.unity3d.player.UnityPlayer, shipped by Unity in unity-classes.jar,
// which no registry serves). Unity is the host program and is not rebuilt: this keeps the two members the
// wrapper calls. The host example sets currentActivity; every message sent to Unity is printed and recorded.
package com.unity3d.player;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent to Unity, as {object, method, payload}, in the order sent. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        synchronized (messages) {
            messages.add(new String[] {gameObject, methodName, message});
        }
        System.out.println("UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
