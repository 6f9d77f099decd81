package com.dratetor.router.model;

/**
 * Stand-in for the host framework's pay order that the game hands to the channel.
 */
public class ZhifuInfo {
    public String gameOrderNo = "";
    public String serverId = "";
    public String gameCash = "";
}
