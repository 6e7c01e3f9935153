package de.talnolor.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.talnolor.utils.StringUtils;

import java.util.List;

/**
 * A text view that shows a row of icons (those of the messages of what it names) in front of its
 * text; the icons stay when the text is set again, and the text when the icons are.
 */
public class TextViewWithIcons extends AppCompatTextView {

    private CharSequence icons;
    private CharSequence plainText;

    public TextViewWithIcons(Context context) {
        super(context);
    }

    public TextViewWithIcons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconsByResIds(List<Integer> resIds) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int resId : resIds) {
            builder.append(StringUtils.getTextFromImage(getContext(), resId));
        }
        icons = builder;
        setText(plainText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        plainText = text;
        if (icons == null || icons.length() == 0) {
            super.setText(text, type);
        } else {
            // One space between the icons and the text.
            super.setText(new SpannableStringBuilder(icons).append(' ').append(text == null ? "" : text), type);
        }
    }
}
