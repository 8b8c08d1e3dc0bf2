/*
 * Shows the logged-in user's connections as a multiple-choice list, and when done is clicked it
 * creates a conversation with the checked ones and opens it in ChatActivity. onCreateView inflates
 * the layout and requests the connections. The callback stores the profiles in connections and
 * fills the adapter with their names in the same order, so list position i is connections index i,
 * which onDoneClicked depends on. Close and a successful done both finish the host activity.
 */
package com.altazo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.sdk.responses.ProfileResponse;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.ui.chat.ChatActivity;
import com.skylab.royal.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Lists the user's connections to pick; next opens a conversation with the picked ones.
 */
public class ConnectionListSkylabFragment extends Fragment {
    /**
     * Same order as the adapter's names, so a checked list position indexes straight into this
     * list.
     */
    private final List<ProfileResponse> connections = new ArrayList<>();
    private ListView list;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        list = view.findViewById(R.id.connections_list);
        AltazoApiHelper.set(requireContext(), "connections").accountId(UserDBEntity.loggedInId()).accountApi()
                .performGetConnections((status, response, e, data) -> {
                    // Without a response no adapter is set and the list stays empty.
                    if (response == null) return;
                    connections.addAll(response);
                    List<String> names = new ArrayList<>();
                    for (ProfileResponse connection : response) names.add(connection.getName());
                    // The platform multiple-choice row layout gives each name a checkbox, and the
                    // checks are what getCheckedItemPositions later reports.
                    list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding releases the view references made in onCreateView before the view is torn
        // down.
        unbinder.unbind();
        super.onDestroyView();
    }

    void onCloseClicked() {
        requireActivity().finish();
    }

    void onDoneClicked() {
        List<Long> picked = new ArrayList<>();
        // SparseBooleanArray.get returns false for any position that was never checked, so the
        // loop needs no membership test.
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < connections.size(); i++) {
            if (checked.get(i)) picked.add(connections.get(i).getAccountId());
        }
        // With nothing checked no conversation request is sent and the screen stays open.
        if (picked.isEmpty()) return;
        AltazoApiHelper.set(requireContext(), "create_conversation").accountId(UserDBEntity.loggedInId()).chatApi()
                .performCreateConversation(picked, (status, conversation, e, data) -> {
                    if (conversation == null) return;
                    // The id travels under the key SkylabConversationV3Fragment reads with
                    // getLong.
                    startActivity(new Intent(requireContext(), ChatActivity.class)
                            .putExtra(SkylabConversationV3Fragment.ARG_CONVERSATION_ID, conversation.conversationId));
                    // Finishing after starting the chat leaves the conversation in place of the
                    // picker.
                    requireActivity().finish();
                });
    }
}
