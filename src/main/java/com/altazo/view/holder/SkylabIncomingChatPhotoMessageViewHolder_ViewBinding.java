/*
 * ButterKnife-style binder that fills the photo holder's badge layout and Heyyep button from the
 * item view, and clears them on unbind.
 */
package com.altazo.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredex.allysian.ui.layout.verified_user.VerifiedUserLayout;
import com.skylab.royal.R;

public class SkylabIncomingChatPhotoMessageViewHolder_ViewBinding implements Unbinder {
  private SkylabIncomingChatPhotoMessageViewHolder target;

  public SkylabIncomingChatPhotoMessageViewHolder_ViewBinding(
      SkylabIncomingChatPhotoMessageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or has a different
    // type, so the layout must contain both views.
    target.verifiedUserLayout = Utils.findRequiredViewAsType(source, R.id.llVerifiedUserLayout, "field 'verifiedUserLayout'", VerifiedUserLayout.class);
    target.ivVideoChatPostHeyyep = Utils.findRequiredViewAsType(source, R.id.ivVideoChatPostHeyyep, "field 'ivVideoChatPostHeyyep'", ImageView.class);
  }

  @Override
  public void unbind() {
    SkylabIncomingChatPhotoMessageViewHolder target = this.target;
    // A second unbind throws instead of silently succeeding, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifiedUserLayout = null;
    target.ivVideoChatPostHeyyep = null;
  }
}
