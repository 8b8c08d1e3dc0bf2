/*
 * Reuses the group profile screen for pages. The parent's load reads the page id through the
 * overridden groupIdExtra. Each permission-guarded hook is routed to this class's own dispatcher,
 * so requests and their results stay with the page activity.
 */
package com.belredex.allysian.ui.groups.profile;

import androidx.annotation.NonNull;

import com.belredex.allysian.data.api.models.TaskTypeResponse;
import com.belredex.allysian.data.entities.Category;

/**
 * A page's profile; it shows as a group's does.
 */
public class ProfilePagesActivity extends ProfileGroupsActivity {
    public static final String EXTRA_PAGE_ID = "page_id";

    @Override
    protected String groupIdExtra() {
        // The parent's load fetches a group using the id stored under this key.
        return EXTRA_PAGE_ID;
    }

    @Override
    protected void askLocation() {
        ProfilePagesActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
    }

    @Override
    protected void onPhoneClick(String phone) {
        ProfilePagesActivityPermissionsDispatcher.initiatePhoneCallWithPermissionCheck(this, phone);
    }

    @Override
    protected void onSelfieTaskClick(TaskTypeResponse parentTask, Category category, TaskTypeResponse taskType) {
        ProfilePagesActivityPermissionsDispatcher.showDataTaskTypeSelfieWithPermissionCheck(this, parentTask, category, taskType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calling super first also forwards the result to the group and user profile dispatchers,
        // and only then to this class's own dispatcher.
        ProfilePagesActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
