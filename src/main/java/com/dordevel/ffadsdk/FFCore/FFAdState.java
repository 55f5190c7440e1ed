package com.dordevel.ffadsdk.FFCore;

/**
 * Where an ad that loads ahead of its showing stands.
 */
public enum FFAdState {
    Idle,
    Loaded
}
