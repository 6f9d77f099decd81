package com.dratetor.router.helper;

import com.dratetor.router.internal.Debugger;
import com.dratetor.router.model.CollectInfo;

/**
 * Stand-in for the host framework's analytics: each collect event is written to the log.
 */
public final class CollectionHelper {

    private CollectionHelper() {
    }

    public static void collectEvent(CollectInfo info) {
        Debugger.info("collectEvent em=" + info.em + " ep=" + info.ep + " eb=" + info.eb + " au=" + info.au);
    }
}
