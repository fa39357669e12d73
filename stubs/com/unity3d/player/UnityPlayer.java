/*
 * Stand-in for Unity's player (the engine can't run here): UnitySendMessage only logs, under the
 * tag "Unity", the message that the named game object would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
