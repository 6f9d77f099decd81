package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the Xiaomi game SDK's logged-in account.
 */
public class MiAccountInfo {
    public String uid = "";
    public String sessionId = "";
}
