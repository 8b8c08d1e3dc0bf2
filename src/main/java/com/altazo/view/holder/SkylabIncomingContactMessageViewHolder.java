/*
 * Shows an incoming contact note with a verified-name badge and opens the shared vCard when
 * tapped. The tap downloads the attachment to external storage under a name taken from the
 * comment. The file is then scanned, its first card gets the note image as a photo and is
 * rewritten as vCard 3.0, and it is handed to a viewer through a content URI. Names that reduce to
 * nothing usable stop the tap before any download.
 */
package com.altazo.view.holder;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.belredex.allysian.ui.layout.verified_user.VerifiedUserLayout;
import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;
import com.altazo.common.legacy.view.holders.IncomingContactMessageViewHolder;
import com.altazo.common.tasks.DownloadFileFromURL;
import com.skylab.royal.R;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.ImageType;
import ezvcard.property.Photo;

import java.io.File;
import java.io.IOException;

public class SkylabIncomingContactMessageViewHolder extends IncomingContactMessageViewHolder {

    @BindView(R.id.llVerifiedUserLayout)
    VerifiedUserLayout verifiedUserLayout;

    public SkylabIncomingContactMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        verifiedUserLayout = itemView.findViewById(R.id.llVerifiedUserLayout);
        verifiedUserLayout.initWithLayout(R.layout.layout_verified_user_name_with_badge_chat_entries);
    }

    @Override
    public void onBind(ChatKitNoteFullResponse message) {
        super.onBind(message);
        verifiedUserLayout.setUser(message.getOwner());
    }

    /**
     * Runs after the shared click handling, and only notes with an attached contact start the
     * download.
     */
    @Override
    protected void onContactClick(ChatKitNoteFullResponse message) {
        super.onContactClick(message);
        if (message.hasAttachedContact()) {
            String downloadURL = message.getAttachedAssetURL();
            String fileName = attachmentFileName(message.getComment());
            // A null, empty, "." or ".." name returns early, so nothing is downloaded.
            if (fileName == null) {
                return;
            }
            // The file is placed in the root of external storage, so a name that repeats
            // overwrites the earlier download.
            String fileUrl = Environment.getExternalStorageDirectory().toString() + File.separator + fileName;
            new DownloadFileFromURL(fileUrl, filePath -> {
                MediaScannerConnection.scanFile(itemView.getContext(),
                        new String[]{filePath}, null, (path, uri) -> {
                            File file = new File(path);
                            VCard vcard = null;
                            try {
                                vcard = Ezvcard.parse(file).first();
                                // The note image URL is added as a JPEG photo reference before the
                                // card is written back.
                                vcard.addPhoto(new Photo(message.getImageUrl(),
                                        ImageType.JPEG));
                                Ezvcard.write(vcard).version(VCardVersion.V3_0).go(file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // FileProvider only builds a URI for a file covered by the
                                // provider with this authority, and the read grant lets the viewer
                                // app open it.
                                intent.setDataAndType(FileProvider.getUriForFile(itemView.getContext(), "com.skylab.royal.provider", file), "text/x-vcard");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                itemView.getContext().startActivity(intent);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        });
            }).execute(downloadURL);
        }
    }

    /**
     * Keeps only the last path segment, so "a/b/card.vcf" and "../card.vcf" both become
     * "card.vcf". Null, empty, "." and ".." give null.
     */
    private static String attachmentFileName(String comment) {
        String name = comment == null ? "" : new File(comment).getName();
        return name.isEmpty() || ".".equals(name) || "..".equals(name) ? null : name;
    }
}
