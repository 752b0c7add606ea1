package com.camera.translate.englishgerman.history;

/**
 * Marks the place of an ad row in the history list.
 */
public class ViewAds {
}
