package com.albebex.framewrok.view.seekbar;

/**
 * One move of an IndicatorSeekBar: the bar, its progress (0-100) and whether the user moved it.
 */
public class SeekParams {

    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
