package com.dratetor.router.core;

import com.dratetor.router.component.ExtendChannelComponent;

/**
 * Stand-in for the host framework's core holder: the channel component that the host loaded.
 */
public final class Util {

    public static ExtendChannelComponent channelComponent;

    private Util() {
    }
}
