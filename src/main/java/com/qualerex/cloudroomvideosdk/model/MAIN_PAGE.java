package com.qualerex.cloudroomvideosdk.model;

/** The meeting's main page. */
public enum MAIN_PAGE {
    MAINPAGE_VIDEOWALL, MAINPAGE_SHARE, MAINPAGE_WHITEBOARD
}
