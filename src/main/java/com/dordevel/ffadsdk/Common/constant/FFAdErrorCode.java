package com.dordevel.ffadsdk.Common.constant;

/**
 * Error codes the adapters report.
 */
public class FFAdErrorCode {
    /** The network's API answered a failure. */
    public static final int AD_ERROR_API = 10007;
}
