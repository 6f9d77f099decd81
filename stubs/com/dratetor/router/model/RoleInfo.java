package com.dratetor.router.model;

/**
 * Stand-in for the host framework's game role that the game reports to the host.
 */
public class RoleInfo {
    public String serverId = "";
    public String id = "";
}
