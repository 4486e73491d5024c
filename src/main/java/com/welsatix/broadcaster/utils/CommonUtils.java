package com.welsatix.broadcaster.utils;

/**
 * The broadcaster's name for the shared static helpers; all of them live in
 * com.welsatix.auth.utils.CommonUtils.
 */
public class CommonUtils extends com.welsatix.auth.utils.CommonUtils {
}
