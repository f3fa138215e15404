package com.evretec.bark;

/**
 * Told by the grid's cells when a photo is tapped.
 */
public interface PhotoIndexListener {
    /**
     * Called with the tapped cell's index, counted from 0.
     */
    void openPhotoDetail(int position);
}
