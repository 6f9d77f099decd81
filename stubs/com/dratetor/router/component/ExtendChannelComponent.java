package com.dratetor.router.component;

import android.app.Activity;

import com.dratetor.router.helper.ToolHelper;
import com.dratetor.router.internal.EventManage;
import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.ProjectInfo;
import com.dratetor.router.model.ZhifuInfo;
import com.dratetor.router.pool.ProxyPool;
import com.dratetor.router.utils.Params;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's base class of channel components: the framework calls the
 * abstract methods, and the component reads the activity, the project info, the tools, its params
 * and the logged-in account from here.
 */
public abstract class ExtendChannelComponent {

    private final Map<String, Object> params = new HashMap<>();

    public abstract void init(Params params);

    public abstract void login();

    public abstract void zhifu(ZhifuInfo info);

    public abstract void logout();

    public abstract void exitGame();

    public Activity getActivity() {
        return ProxyPool.getInstance().getActivity();
    }

    public ProjectInfo projectInfo() {
        return ProxyPool.getInstance().getProjectInfo();
    }

    public ToolHelper.StringTool stringTool() {
        return ToolHelper.stringTool();
    }

    public ToolHelper.ProjectTool projectTool() {
        return ToolHelper.projectTool();
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key) {
        return (T) params.get(key);
    }

    /** The host hands in the component's params, such as Common.COMPONENT_PARAMS. */
    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    /** The account that the last successful login gave, or null. */
    public ChannelInfo getAccountInfo() {
        return EventManage.getInstance().getAccountInfo();
    }
}
