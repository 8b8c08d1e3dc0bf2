/*
 * ButterKnife-style binder that fills and clears the video/audio holder's badge layout.
 */
package com.altazo.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredex.allysian.ui.layout.verified_user.VerifiedUserLayout;
import com.skylab.royal.R;

public class SkylabIncomingChatVideoAudioMessageViewHolder_ViewBinding implements Unbinder {
  private SkylabIncomingChatVideoAudioMessageViewHolder target;

  public SkylabIncomingChatVideoAudioMessageViewHolder_ViewBinding(
      SkylabIncomingChatVideoAudioMessageViewHolder target, View source) {
    this.target = target;

    // Throws if the item view has no view with this id of type VerifiedUserLayout.
    target.verifiedUserLayout = Utils.findRequiredViewAsType(source, R.id.llVerifiedUserLayout, "field 'verifiedUserLayout'", VerifiedUserLayout.class);
  }

  @Override
  public void unbind() {
    SkylabIncomingChatVideoAudioMessageViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifiedUserLayout = null;
  }
}
