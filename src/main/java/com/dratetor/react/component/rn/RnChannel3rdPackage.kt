package com.dratetor.react.component.rn

/**
 * The React package that the Xiaomi channel component hands to the host; it adds no native
 * modules.
 */
class RnChannel3rdPackage
