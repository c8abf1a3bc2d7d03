package com.dj.tools.manager;

/**
 * Subtype of DJ_ExitCallback with no methods of its own; the test implements it and passes itself
 * to doExit.
 */
public interface DJ_ExitCallbackV2 extends DJ_ExitCallback {
}
