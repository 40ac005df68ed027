/*
 * Builds an android.app.GameState by passing all four arguments, in order, straight to its
 * constructor.
 */
package com.unity3d.player;

import android.app.GameState;

public abstract class GameStateFactory
{
    public static GameState create(boolean isLoading, int mode, int label, int quality)
    {
        return new GameState(isLoading, mode, label, quality);
    }
}
