/*
 * Builds a per-user task key by appending the current user id to a fixed prefix, e.g. id 42 gives
 * "SAMBA_FILE_TRANSLATE_TASK42".
 */
package app.client.home.task;

import app.session.UserInfoController;

public final class TaskKeys {
    public static String translateTaskKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("SAMBA_FILE_TRANSLATE_TASK");
        sb.append(UserInfoController.getInstance().getUserInfo().getUserId());
        return sb.toString();
    }
}
