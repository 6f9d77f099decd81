/*
 * Each getter returns one shared tool instance. The check, project and game proxy tools write what
 * they are given to the Debugger log, where the tests read it back; exitGame also finishes the
 * activity.
 */
package com.dratetor.router.helper;

import android.app.Activity;

import com.dratetor.router.internal.Debugger;
import com.dratetor.router.pool.ProxyPool;
import com.friendtimes.ft_fastjson.JSONObject;

/**
 * Stand-in for the host framework's tools. What goes out to the game, the engine and the check
 * tool is written to the log.
 */
public final class ToolHelper {

    private static final StringTool STRING_TOOL = new StringTool();
    private static final CheckTool CHECK_TOOL = new CheckTool();
    private static final ProjectTool PROJECT_TOOL = new ProjectTool();
    private static final GameProxyTool GAME_PROXY_TOOL = new GameProxyTool();

    private ToolHelper() {
    }

    public static StringTool stringTool() {
        return STRING_TOOL;
    }

    public static CheckTool checkTool() {
        return CHECK_TOOL;
    }

    public static ProjectTool projectTool() {
        return PROJECT_TOOL;
    }

    public static GameProxyTool gameProxyTool() {
        return GAME_PROXY_TOOL;
    }

    public static final class StringTool {
        public boolean isEmpty(String text) {
            return text == null || text.isEmpty();
        }
    }

    public static final class CheckTool {
        /** Reports a component's params to the host's check tool. */
        public void checkComponentParams(String name, String params) {
            Debugger.info("checkComponentParams " + name + " " + params);
        }
    }

    public static final class ProjectTool {
        /** Ends the game: the host's activity is finished. */
        public void exitGame() {
            Debugger.info("exitGame");
            Activity activity = ProxyPool.getInstance().getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static final class GameProxyTool {
        public JSONObject createEventWithSuccess(String event, JSONObject data, String msg) {
            JSONObject result = new JSONObject();
            result.put("event", event);
            result.put("code", "0");
            result.put("msg", msg);
            result.put("data", data);
            return result;
        }

        public void callUnity(String data) {
            Debugger.info("callUnity " + data);
        }

        public void onProxyToGame(String event, JSONObject data) {
            Debugger.info("onProxyToGame " + event + " " + data.toJSONString());
        }
    }
}
