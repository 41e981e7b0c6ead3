/*
 * Animation subclass that adds nothing to a plain Animation.
 */
package com.caldazo.avengers.game.view;

import android.view.animation.Animation;

public final class GameAnimation extends Animation {}
