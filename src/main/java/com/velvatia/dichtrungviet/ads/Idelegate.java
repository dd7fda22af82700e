/*
 * Lets a caller hand over the action to run after a full-screen ad, with data and an index.
 */
package com.velvatia.dichtrungviet.ads;

/**
 * Ad stand-in (the ad service is not rebuilt): the action to run once a full-screen ad is done.
 */
public interface Idelegate {
    void callBack(Object data, int index);
}
