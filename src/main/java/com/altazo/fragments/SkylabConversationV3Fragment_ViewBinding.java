/*
 * Binds the conversation fragment's header, avatar, input and action views into its fields and
 * routes seven clickable views to its handler methods. Plain fields are looked up by id and cast
 * to the declared type. The send, video chat and back arrow views become fields and also get click
 * handlers, while chat info, more, attachment and record audio only get handlers. Each handler is
 * a debouncing listener that calls the target method. `unbind` reverses all of this once: it nulls
 * every assigned field and detaches every listener.
 */
package com.altazo.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belredex.allysian.ui.view.RichEditorView;
import com.skylab.royal.R;

public class SkylabConversationV3Fragment_ViewBinding implements Unbinder {
    private SkylabConversationV3Fragment target;

    private View sendView;
    private View videoChatView;
    private View backArrowView;
    private View chatInfoView;
    private View moreView;
    private View attachmentButtonView;
    private View recordAudioView;

    /**
     * All lookups are required, so a missing id or a wrong view type throws during construction.
     * Fields assigned before the failing lookup stay set on the fragment.
     */
    public SkylabConversationV3Fragment_ViewBinding(final SkylabConversationV3Fragment target, View source) {
        this.target = target;

        // The view found under the id is cast to the given class, and a mismatch throws with the
        // field named in the message.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.tv_Subtitle, "field 'subtitle'", TextView.class);
        target.layout3Images = Utils.findRequiredViewAsType(source, R.id.layout3Images, "field 'layout3Images'", FrameLayout.class);
        target.layoutNumberOtherUser = Utils.findRequiredViewAsType(source, R.id.layoutNumberOtherUser, "field 'layoutNumberOtherUser'", FrameLayout.class);
        target.imvNumberOtherUser = Utils.findRequiredViewAsType(source, R.id.imvNumberOtherUser, "field 'imvNumberOtherUser'", ImageView.class);
        target.tvNumberOtherUser = Utils.findRequiredViewAsType(source, R.id.tvNumberOtherUser, "field 'tvNumberOtherUser'", AppCompatTextView.class);
        target.imvFirstAvatar = Utils.findRequiredViewAsType(source, R.id.imvFirstAvatar, "field 'imvFirstAvatar'", ImageView.class);
        target.imvSecondAvatar = Utils.findRequiredViewAsType(source, R.id.imvSecondAvatar, "field 'imvSecondAvatar'", ImageView.class);
        target.imvBigAvatar = Utils.findRequiredViewAsType(source, R.id.imvBigAvatar, "field 'imvBigAvatar'", ImageView.class);
        target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", RichEditorView.class);
        // The id here does not match the field name: `rlInput` is bound from `R.id.input`.
        target.rlInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'rlInput'", RelativeLayout.class);
        View view;
        // The description names both the field and the method, so a failure message covers both
        // uses of this view.
        view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onSubmitClick'");
        // Reuses the view already found instead of looking it up a second time.
        target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", AppCompatTextView.class);
        // Kept here so `unbind` can detach the listener, since the fragment's own field is nulled
        // separately.
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivVideoChat, "field 'ivVideoChat' and method 'onVideoChatClicked'");
        target.ivVideoChat = Utils.castView(view, R.id.ivVideoChat, "field 'ivVideoChat'", ImageView.class);
        videoChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoChatClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBackArrow, "field 'ivBackArrow' and method 'onCloseClicked'");
        target.ivBackArrow = Utils.castView(view, R.id.ivBackArrow, "field 'ivBackArrow'", ImageView.class);
        backArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
        // From here on, views are stored only in this binding and are never assigned to fragment
        // fields.
        view = Utils.findRequiredView(source, R.id.ivChatInfo, "method 'onChatInfoClicked'");
        chatInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatInfoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMore, "method 'onMoreClick'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAttachmentButton, "method 'onAttachClick'");
        attachmentButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAttachClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRecordAudio, "method 'onRecordAudioClick'");
        recordAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRecordAudioClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the fields below be cleared after `this.target` is nulled. Nulling it
        // first makes a repeated call throw.
        SkylabConversationV3Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every bound view field on the fragment is null, so fragment code that reads
        // them may run only while bound.
        target.title = null;
        target.subtitle = null;
        target.layout3Images = null;
        target.layoutNumberOtherUser = null;
        target.imvNumberOtherUser = null;
        target.tvNumberOtherUser = null;
        target.imvFirstAvatar = null;
        target.imvSecondAvatar = null;
        target.imvBigAvatar = null;
        target.edtMessage = null;
        target.rlInput = null;
        target.tvSend = null;
        target.ivVideoChat = null;
        target.ivBackArrow = null;

        // Each listener is detached before its reference is dropped, so none of these views can
        // still call into the fragment.
        sendView.setOnClickListener(null);
        sendView = null;
        videoChatView.setOnClickListener(null);
        videoChatView = null;
        backArrowView.setOnClickListener(null);
        backArrowView = null;
        chatInfoView.setOnClickListener(null);
        chatInfoView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        attachmentButtonView.setOnClickListener(null);
        attachmentButtonView = null;
        recordAudioView.setOnClickListener(null);
        recordAudioView = null;
    }
}
