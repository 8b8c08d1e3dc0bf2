package com.belredex.allysian.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of the chat input.
 */
public class RichEditorView extends AppCompatEditText {

    public RichEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
