/*
 * A confirm dialog built from the texts passed to the constructor; the views are filled in
 * onCreate, which the platform calls when the dialog is first shown. setUp writes each text and
 * hides its view when the text is empty, and the two click handlers read the listener at click
 * time, so setOnClickListener works before or after show(). With showTitle false the title view is
 * hidden whatever title is given.
 */
package com.albebex.framewrok.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albebex.R;

/**
 * Confirm dialog: an optional title, a message and up to two buttons. The buttons only report
 * to the DialogClickListener; closing the dialog is left to the caller. An empty or null button
 * text hides that button, and so does an empty title.
 */
public class CircleAlertDialog extends Dialog {

    private final String title;
    private final String yes;
    private final String no;
    private final String content;
    private final boolean showTitle;
    /**
     * Null until set; clicks then do nothing.
     */
    private DialogClickListener listener;

    public CircleAlertDialog(Context context, String title, String yes, String no, String content) {
        // Shows the title whenever it is non-empty.
        this(context, title, yes, no, content, true);
    }

    public CircleAlertDialog(Context context, String title, String yes, String no, String content, boolean showTitle) {
        super(context);
        this.title = title;
        this.yes = yes;
        this.no = no;
        this.content = content;
        this.showTitle = showTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_circle_alert);
        // Touches outside are ignored, but the back key can still cancel, as the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        // Passing null when showTitle is false routes the title through setUp's empty check and
        // hides it.
        setUp((TextView) findViewById(R.id.circle_title), showTitle ? title : null);
        setUp((TextView) findViewById(R.id.circle_content), content);
        TextView yesView = findViewById(R.id.circle_yes);
        TextView noView = findViewById(R.id.circle_no);
        setUp(yesView, yes);
        setUp(noView, no);
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickYes();
                }
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickNo();
                }
            }
        });
    }

    /**
     * Text and visibility are set together, so a hidden view also holds no stale text.
     */
    private static void setUp(TextView view, String text) {
        view.setText(text);
        view.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setOnClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {
        void clickYes();

        void clickNo();
    }
}
