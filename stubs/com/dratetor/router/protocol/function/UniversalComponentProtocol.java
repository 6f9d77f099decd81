package com.dratetor.router.protocol.function;

/**
 * Stand-in for the host framework's universal component protocol: the host's universal component
 * gives the API domains, separated by backquotes.
 */
public interface UniversalComponentProtocol {
    String getDomain();
}
