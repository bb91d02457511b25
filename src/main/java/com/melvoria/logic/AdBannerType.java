package com.melvoria.logic;

/** Where SDK pins the banner. */
public enum AdBannerType {
    LEFT_BOTTOM, LEFT_TOP, RIGHT_BOTTOM, RIGHT_TOP, CENTER_BOTTOM, CENTER_TOP
}
