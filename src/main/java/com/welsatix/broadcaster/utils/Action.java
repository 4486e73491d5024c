/*
 * Defines three string constants, sharing one prefix, that name pick, multiple-pick and
 * referral-pick actions.
 */
package com.welsatix.broadcaster.utils;

public class Action {
    public static final String ACTION_PICK = "nehruplacemarket.ACTION_PICK";
    public static final String ACTION_MULTIPLE_PICK = "nehruplacemarket.ACTION_MULTIPLE_PICK";
    public static final String ACTION_PICK_REFERRAL = "nehruplacemarket.ACTION_PICK_REFERRAL";

}
