package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the Xiaomi game SDK's pay order.
 */
public class MiBuyInfo {
    public String cpOrderId = "";
    public String cpUserInfo = "";
    public int amount;
}
