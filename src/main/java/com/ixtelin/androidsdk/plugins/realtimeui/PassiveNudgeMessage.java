package com.ixtelin.androidsdk.plugins.realtimeui;

/**
 * An in-line nudge that may show beside another message and does not hold the active slot.
 */
public class PassiveNudgeMessage extends InLineMessage {
}
