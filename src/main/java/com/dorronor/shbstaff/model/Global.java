package com.dorronor.shbstaff.model;

/**
 * Process-wide settings and account values. vibrator and speech mirror the Hawk keys of the same
 * name; BaseApplication loads them at start.
 */
public class Global {
    public static String intro;
    public static String from;
    public static boolean vibrator;
    public static boolean speech;
}
