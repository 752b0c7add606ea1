/*
 * Plain holder for the three strings a history row displays: source, translation and time.
 */
package com.camera.translate.englishgerman;

/**
 * One saved translation as a history row shows it.
 */
public class ViewBody {
    public String tvModelSource;
    public String tvModelDist;
    public String tvModelTime;
}
