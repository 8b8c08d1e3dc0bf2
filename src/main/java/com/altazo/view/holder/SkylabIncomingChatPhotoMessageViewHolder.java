/*
 * Shows an incoming chat photo note with extra behaviour on top of the shared holder: a
 * verified-name badge, a caption that can carry mentions and links, and a Heyyep video-chat
 * button. onBind sets the caption visibility and then rebuilds the caption through
 * addSupportForLinksAndMentionables, which can show it again. The Heyyep branch runs last and can
 * hide it once more. Background taps are routed to a URL, a deep link or the image viewer.
 * configureLinksBehavior turns off automatic linking, so only highlighted spans become clickable.
 */
package com.altazo.view.holder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belredex.allysian.implementations.TextViewHighlightsClickLinkListener;
import com.belredex.allysian.altazo.AltazoProxy;
import com.belredex.allysian.ui.common.ImageViewerActivity;
import com.belredex.allysian.ui.layout.verified_user.VerifiedUserLayout;
import com.belredex.allysian.utils.NavigationDLHelper;
import com.belredex.allysian.utils.Navigator;
import com.altazo.common.legacy.chat.AtMentionsVerificationContainer;
import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;
import com.altazo.common.legacy.help.WidgetHelp;
import com.altazo.common.legacy.view.holders.IncomingChatPhotoMessageViewHolder;
import com.altazo.responses.ChatNoteMetaData;
import com.skylab.royal.R;

public class SkylabIncomingChatPhotoMessageViewHolder extends IncomingChatPhotoMessageViewHolder {

    /**
     * Bound to the layout id and also assigned by hand in the constructor.
     */
    @BindView(R.id.llVerifiedUserLayout)
    VerifiedUserLayout verifiedUserLayout;

    @BindView(R.id.ivVideoChatPostHeyyep)
    ImageView ivVideoChatPostHeyyep;

    /**
     * The views are looked up right after super, and the badge layout is inflated once here so
     * each onBind only has to call setUser.
     */
    public SkylabIncomingChatPhotoMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        verifiedUserLayout = itemView.findViewById(R.id.llVerifiedUserLayout);
        verifiedUserLayout.initWithLayout(R.layout.layout_verified_user_name_with_badge_chat_entries);
        ivVideoChatPostHeyyep = itemView.findViewById(R.id.ivVideoChatPostHeyyep);

    }

    @Override
    public void onBind(ChatKitNoteFullResponse message_in) {
        super.onBind(message_in);
        // The adapter has to supply SkylabChatKitNoteFullResponse items; any other
        // ChatKitNoteFullResponse throws ClassCastException here.
        SkylabChatKitNoteFullResponse message = (SkylabChatKitNoteFullResponse)message_in;
        // getText() is trimmed without a null check, so text must be non-null. A blank caption or
        // a deep-link note hides the caption view.
        if (message.isDeepLinkItem() || TextUtils.isEmpty(message.getText().trim())) {
            if (text != null) {
                text.setVisibility(View.GONE);
            }
        } else {
            if (text != null) {
                text.setVisibility(View.VISIBLE);
            }
        }

        verifiedUserLayout.setUser(message.getOwner());
        // Runs after the visibility step, so a caption that gets highlighted spans is made visible
        // again even if it was hidden above.
        addSupportForLinksAndMentionables(this.text, message);

        // A Heyyep video chat hides the caption and shows a button that opens the message text in
        // the web view; any other note hides the button, so a recycled holder never keeps it.
        if(message.isVideoChat() && message.isHeyyepVideoChat()) {
            text.setVisibility(View.GONE);

            ivVideoChatPostHeyyep.setVisibility(View.VISIBLE);
            ivVideoChatPostHeyyep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem() is read when the tap happens, so the holder opens whichever note
                    // is bound at that moment.
                    Navigator.openSkyLabWebView(itemView.getContext(), getItem().getText());
                }
            });
        } else {
            ivVideoChatPostHeyyep.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one action in priority order: an explicit URL first, then a deep link, then the image.
     * A note that has both a URL and an image opens only the URL.
     */
    @Override
    protected void onClickBackground(ChatKitNoteFullResponse message_in) {
        super.onClickBackground(message_in);
        SkylabChatKitNoteFullResponse message = (SkylabChatKitNoteFullResponse) message_in;
        if (message.hasLinkToUrl()) {
            Navigator.openSkyLabWebView(itemView.getContext(), message.getLinkToUrl());
        } else if (message.isDeepLinkItem()) {
            // Activity deep links with an id open the card directly. Any other deep link has its
            // text parsed as deep-link data.
            if(message.isActivityItem() && message.getActivityId()!= null){
                Navigator.openActivityCardDetail(itemView.getContext(), message.getActivityId());
            }else {
                NavigationDLHelper.parseDLData(bubble.getContext(), message.getText(), null);
            }
        } else if (message.hasImage()) {
            // Only the image URL is passed; both video and audio are null, so the viewer shows a
            // still image.
            Bundle args = ImageViewerActivity.constructBundle(message.getImageUrl(),
                    null, "", null, null);
            Navigator.openImageViewerActivity(itemView.getContext(), args);
        }
    }

    @Override
    protected void configureLinksBehavior(TextView text) {
        // A mask of 0 turns off the TextView's automatic linking, so the spans added by WidgetHelp
        // are the only clickable parts of the caption.
        text.setAutoLinkMask(0);
    }

    /**
     * Mention-aware highlighting is chosen only when the comment is non-empty and the note
     * metadata has an audience dictionary. Otherwise plain highlighting runs with mentions off. In
     * both paths, an empty result from setTextViewHighlights causes the raw comment to be written.
     */
    private void addSupportForLinksAndMentionables(TextView text, ChatKitNoteFullResponse message){
        // The metadata is parsed per note id and can be null, which sends the method to the
        // plain-text branch.
        ChatNoteMetaData metaData = AltazoProxy.toChatNoteMetaData(message.getMetaData(), message.getNoteId());
        if (!TextUtils.isEmpty(message.getComment()) && metaData != null && metaData.getAudience_dictionary() != null) {
            // there is @ mentions
            text.setTextIsSelectable(true);
            AtMentionsVerificationContainer mentions = AtMentionsVerificationContainer.getAtMentionsFor(
                    AltazoProxy.toAudienceItemMap(metaData.getAudience_dictionary()));
            if (WidgetHelp.setTextViewHighlights(text,
                    message.getComment(), true, true, mentions,
                    new TextViewHighlightsClickLinkListener()).size() > 0) {
                // we have links to be added
                text.setVisibility(View.VISIBLE);

            } else {
                // there is no links support only text
                text.setText(message.getComment());
            }
        } else {
            // there is no metaData only text
            if (WidgetHelp.setTextViewHighlights(text,
                    message.getComment(), false, false, null,
                    new TextViewHighlightsClickLinkListener()).size() > 0) {
                // we have links to be added
                text.setVisibility(View.VISIBLE);
            } else {
                // there is no links support only text
                text.setText(message.getComment());
            }
        }
    }
}
