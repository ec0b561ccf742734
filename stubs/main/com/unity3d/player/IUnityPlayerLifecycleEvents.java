package com.unity3d.player;

/**
 * Stand-in for the Unity engine's lifecycle interface: the events the player view reports to its
 * activity.
 */
public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
