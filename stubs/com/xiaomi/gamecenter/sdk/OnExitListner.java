package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game SDK's exit dialog callback: code 10001 means exit.
 */
public interface OnExitListner {
    void onExit(int code);
}
