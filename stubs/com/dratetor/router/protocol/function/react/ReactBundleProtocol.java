package com.dratetor.router.protocol.function.react;

/**
 * Stand-in for the host framework's protocol of components that bring a React bundle.
 */
public interface ReactBundleProtocol {
    String moduleName();

    String bundleName();

    Object getReactPackage();
}
