package com.dratetor.router.model;

/**
 * Stand-in for the host framework's project settings that the host loads.
 */
public class ProjectInfo {
    public String channel = "";
    public String serverVersion = "";
    public String appTitle = "";
    public String extraSign = "";
    public boolean isYc;
    public int enterType;
}
