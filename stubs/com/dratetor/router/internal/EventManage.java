package com.dratetor.router.internal;

import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.PurchaseInfo;
import com.dratetor.router.utils.Params;

/**
 * Stand-in for the host framework's event manager, which passes the channel's results on to the
 * game: each result is written to the log, and a successful login's account is kept.
 */
public final class EventManage {

    private static final EventManage INSTANCE = new EventManage();

    private volatile ChannelInfo account;

    private EventManage() {
    }

    public static EventManage getInstance() {
        return INSTANCE;
    }

    public void initFinish(Params params, boolean success) {
        Debugger.info("initFinish " + success);
    }

    public void login(ChannelInfo info) {
        if (info.errorCode.isEmpty()) {
            account = info;
        }
        Debugger.info("login passport=" + info.passport + " password=" + info.password
                + " errorCode=" + info.errorCode + " msg=" + info.msg);
    }

    public void logout() {
        account = null;
        Debugger.info("logout");
    }

    public void zhifuFinish(PurchaseInfo info, boolean success) {
        Debugger.info("zhifuFinish " + success);
    }

    public ChannelInfo getAccountInfo() {
        return account;
    }
}
