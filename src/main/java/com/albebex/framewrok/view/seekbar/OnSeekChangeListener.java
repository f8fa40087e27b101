package com.albebex.framewrok.view.seekbar;

/**
 * What an IndicatorSeekBar reports: each move, and the touch starting and ending.
 */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
