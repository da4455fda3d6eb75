package com.fenrilor.glitch.util;

/**
 * EventBus event posted when Pro is unlocked (ProUpgradeActivity.unlockPro2), so every open screen
 * can drop its locks.
 */
public class ProUnlockedEvent {
}
