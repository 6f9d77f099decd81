package com.dratetor.router.model;

/**
 * Stand-in for the host framework's analytics event.
 */
public class CollectInfo {
    public String em = "";
    public String ep = "";
    public String au = "";
    public String eb = "";
}
