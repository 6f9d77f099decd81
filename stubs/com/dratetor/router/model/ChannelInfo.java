package com.dratetor.router.model;

/**
 * Stand-in for the host framework's channel login result: the account, or the error code and message.
 */
public class ChannelInfo {
    public String passport = "";
    public String password = "";
    public String errorCode = "";
    public String msg = "";
}
