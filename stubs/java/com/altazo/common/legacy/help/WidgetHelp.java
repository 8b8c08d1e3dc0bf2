/* Stand-in for the Altazo common library's widget helper: clickable links and @mentions in a text view. */
package com.altazo.common.legacy.help;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.altazo.common.legacy.chat.AtMentionsVerificationContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class WidgetHelp {

    public interface OnHighlightClickListener {
        void onLinkClick(Context context, String url);

        void onMentionClick(Context context, Long userId);
    }

    /**
     * Spans every link, and each @name of the mentions when asked for; returns the spanned pieces.
     * With none, the view's text is left as it was.
     */
    public static List<String> setTextViewHighlights(TextView view, String text, boolean highlightMentions, boolean clickableMentions,
                                                     AtMentionsVerificationContainer mentions, OnHighlightClickListener listener) {
        List<String> highlights = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return highlights;
        SpannableString spannable = new SpannableString(text);
        Matcher links = Patterns.WEB_URL.matcher(text);
        while (links.find()) {
            String url = links.group();
            span(spannable, links.start(), links.end(), v -> listener.onLinkClick(v.getContext(), url));
            highlights.add(url);
        }
        if (highlightMentions && mentions != null) {
            for (Map.Entry<String, Long> user : mentions.getUserIdsByName().entrySet()) {
                String mention = "@" + user.getKey();
                for (int at = text.indexOf(mention); at >= 0; at = text.indexOf(mention, at + 1)) {
                    span(spannable, at, at + mention.length(), clickableMentions ? v -> listener.onMentionClick(v.getContext(), user.getValue()) : null);
                    highlights.add(mention);
                }
            }
        }
        if (!highlights.isEmpty()) {
            view.setText(spannable);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return highlights;
    }

    private static void span(SpannableString spannable, int start, int end, View.OnClickListener onClick) {
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClick != null) onClick.onClick(widget);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
