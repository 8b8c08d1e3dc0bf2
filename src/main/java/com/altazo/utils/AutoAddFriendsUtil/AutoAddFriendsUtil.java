/*
 * Sends one add-friend request per id in the list on behalf of userId, each without progress or
 * error UI and with an empty callback, so no result is acted on.
 */
package com.altazo.utils.AutoAddFriendsUtil;

import com.altazo.common.legacy.api.AltazoApiHelper;
import com.belredex.allysian.SkylabApplication;

import java.util.List;

public class AutoAddFriendsUtil {

    public static void autoAddUsersAsFriends(Long userId, List<Long> usersList) {
        for (Long friendId : usersList) {
            AltazoApiHelper.set(SkylabApplication.getInstance(), "auto_add_friend").displayUi(false).displayErrorUi(false)
                    .accountId(userId).accountApi().performAddFriend(friendId, (status, response, e, data) -> {
                    });
        }
    }
}
