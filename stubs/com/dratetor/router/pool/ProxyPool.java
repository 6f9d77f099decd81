package com.dratetor.router.pool;

import android.app.Activity;

import com.dratetor.router.model.ProjectInfo;
import com.dratetor.router.model.RoleInfo;

/**
 * Stand-in for the host framework's proxy pool: the game's activity, the project info and the
 * role info, all handed in by the host.
 */
public final class ProxyPool {

    public static final ProxyPool instance = new ProxyPool();

    private volatile Activity activity;
    private volatile ProjectInfo projectInfo = new ProjectInfo();
    private volatile RoleInfo roleInfo = new RoleInfo();

    private ProxyPool() {
    }

    public static ProxyPool getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
