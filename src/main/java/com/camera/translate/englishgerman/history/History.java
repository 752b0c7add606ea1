/*
 * Plain data object whose four fields match the History table's columns one to one.
 * SqLiteQuerys.INSERT_BIEN reads them through the getters.
 */
package com.camera.translate.englishgerman.history;

/**
 * One saved translation: the source text, its translation, when it was saved, and whether it is
 * active.
 */
public class History {
    private String Source;
    private String Dist;
    /**
     * Kept as text. DELETE_ROW deletes rows by this exact value, and the tests sort by it as a
     * string.
     */
    private String Times;
    /**
     * Written to the INTEGER column Active.
     */
    private int Active;

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getDist() {
        return Dist;
    }

    public void setDist(String dist) {
        Dist = dist;
    }

    public String getTimes() {
        return Times;
    }

    public void setTimes(String times) {
        Times = times;
    }

    public int getActive() {
        return Active;
    }

    public void setActive(int active) {
        Active = active;
    }
}
