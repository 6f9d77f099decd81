package com.dratetor.react.component

/**
 * The React package that the verity component hands to the host; it adds no native modules.
 */
class VerityPackage
