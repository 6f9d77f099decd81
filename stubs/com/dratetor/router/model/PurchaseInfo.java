package com.dratetor.router.model;

/**
 * Stand-in for the host framework's purchase result that goes with a finished pay.
 */
public class PurchaseInfo {
}
