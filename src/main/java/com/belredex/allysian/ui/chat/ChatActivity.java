/*
 * Chooses its fragment from the launch extras. A conversation-id key opens that conversation, and
 * anything else opens the connection list. The same extras become the fragment's arguments.
 */
package com.belredex.allysian.ui.chat;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.altazo.fragments.ConnectionListSkylabFragment;
import com.altazo.fragments.SkylabConversationV3Fragment;
import com.belredex.allysian.ui.base.BaseActivity;

/**
 * Hosts a conversation when opened with its id, else the connection list to start one.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After a restore the fragment manager has already re-added
        // the fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            Fragment fragment = args != null && args.containsKey(SkylabConversationV3Fragment.ARG_CONVERSATION_ID)
                    ? new SkylabConversationV3Fragment() : new ConnectionListSkylabFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }
}
