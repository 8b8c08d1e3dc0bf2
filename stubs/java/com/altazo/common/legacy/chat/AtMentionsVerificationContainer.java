/* Stand-in for the Altazo common library's @mention list: the names that may be mentioned, with their user ids. */
package com.altazo.common.legacy.chat;

import java.util.Map;

public class AtMentionsVerificationContainer {
    private final Map<String, Long> userIdsByName;

    private AtMentionsVerificationContainer(Map<String, Long> userIdsByName) {
        this.userIdsByName = userIdsByName;
    }

    public static AtMentionsVerificationContainer getAtMentionsFor(Map<String, Long> userIdsByName) {
        return new AtMentionsVerificationContainer(userIdsByName);
    }

    public Map<String, Long> getUserIdsByName() {
        return userIdsByName;
    }
}
