/*
 * Shows an incoming file note with a verified-name badge. A tap queues a system download of the
 * attachment into the public Downloads folder under a name taken from the comment. The shared
 * holder's bind and click handling run first in each override.
 */
package com.altazo.view.holder;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import butterknife.BindView;

import com.belredex.allysian.ui.layout.verified_user.VerifiedUserLayout;
import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;
import com.altazo.common.legacy.view.holders.IncomingFileMessageViewHolder;
import com.skylab.royal.R;

import java.io.File;

public class SkylabIncomingFileMessageViewHolder extends IncomingFileMessageViewHolder {

    @BindView(R.id.llVerifiedUserLayout)
    VerifiedUserLayout verifiedUserLayout;

    public SkylabIncomingFileMessageViewHolder(View itemView, Object payload) {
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
     * The system DownloadManager does the transfer, keeps a notification visible after completion,
     * and lets the media scanner index the file. A note without an attached file does nothing.
     */
    @Override
    protected void onFileClick(ChatKitNoteFullResponse message) {
        super.onFileClick(message);
        if (message.hasAttachedFile()) {
            String fileName = attachmentFileName(message.getComment());
            // A comment that gives no usable name stops the download before any request is built.
            if (fileName == null) {
                return;
            }
            Uri downloadUri = Uri.parse(message.getAttachedAssetURL());
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.allowScanningByMediaScanner();
            DownloadManager downloadManager = (DownloadManager) itemView.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
        }
    }

    /**
     * Reduces the comment to its last path segment, so "docs/report.pdf" becomes "report.pdf".
     * Null, empty, "." and ".." give null.
     */
    private static String attachmentFileName(String comment) {
        String name = comment == null ? "" : new File(comment).getName();
        return name.isEmpty() || ".".equals(name) || "..".equals(name) ? null : name;
    }
}
