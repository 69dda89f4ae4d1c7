/*
 * Holds one build-time flag as a compile-time constant.
 */
package com.zaldator.sipcontact;

class Common {
    public static final boolean BUILD_FOR_PHILIPS = true;
}
