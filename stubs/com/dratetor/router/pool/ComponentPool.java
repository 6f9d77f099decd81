package com.dratetor.router.pool;

import com.dratetor.router.component.ExtendChannelComponent;
import com.dratetor.router.core.Util;
import com.dratetor.router.utils.NotFoundComponentException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host framework's component registry: components by name, and the channel
 * component.
 */
public final class ComponentPool {

    public static final ComponentPool instance = new ComponentPool();

    private final Map<String, Object> components = new ConcurrentHashMap<>();

    private ComponentPool() {
    }

    public static ComponentPool getInstance() {
        return instance;
    }

    /** The host registers each component that it loaded under its name. */
    public void addComponent(String name, Object component) {
        components.put(name, component);
    }

    public Object getComponent(String name) {
        Object component = components.get(name);
        if (component == null) {
            throw new NotFoundComponentException(name);
        }
        return component;
    }

    public ExtendChannelComponent getChannelComponent() {
        return Util.channelComponent;
    }
}
