package com.dratetor.router.component;

import android.content.Context;

import com.dratetor.router.helper.ToolHelper;
import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.ProjectInfo;
import com.dratetor.router.pool.ProxyPool;
import com.dratetor.router.utils.Params;

/**
 * Stand-in for the host framework's base class of service components: the framework calls
 * initApplication with the plug-in params, and the component reads the context, the project
 * info and the game proxy tool from here.
 */
public abstract class ExtendServiceComponent {

    public abstract void initApplication(Params params);

    /** Called by the host after a channel login; the base has nothing to do with it. */
    public void sdkLoginFinish(ChannelInfo info) {
    }

    public Context getContext() {
        return ProxyPool.getInstance().getActivity();
    }

    public ProjectInfo projectInfo() {
        return ProxyPool.getInstance().getProjectInfo();
    }

    public ToolHelper.GameProxyTool gameProxyTool() {
        return ToolHelper.gameProxyTool();
    }
}
