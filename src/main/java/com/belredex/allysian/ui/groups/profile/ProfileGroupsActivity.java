/*
 * Shows a group's profile by reusing the parent's create flow, which sets the layout and calls
 * load. This class overrides load to fetch a group instead of a user, show its name and phone, and
 * list its task types grouped by category. Tapping a selfie task goes through a permission check
 * before showDataTaskTypeSelfie opens the camera with the task, parent task and category ids. The
 * id extra key, the location request, the phone call and the selfie click are protected hooks, so
 * a subclass can read another key and route requests through its own dispatcher.
 */
package com.belredex.allysian.ui.groups.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.sdk.Altazo;
import com.belredex.allysian.R;
import com.belredex.allysian.data.api.models.TaskTypeResponse;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.data.entities.Category;
import com.belredex.allysian.ui.common.CameraActivity;
import com.belredex.allysian.ui.user.profile.ProfileActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import permissions.dispatcher.GrantableRequest;

/**
 * A group's profile: name, phone, and its task types by category; a selfie task opens the camera.
 */
public class ProfileGroupsActivity extends ProfileActivity {
    /**
     * Of these keys, the last three are the extras that showDataTaskTypeSelfie writes into the
     * camera intent.
     */
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_TASK_TYPE_ID = "task_type_id";
    public static final String EXTRA_PARENT_TASK_TYPE_ID = "parent_task_type_id";
    public static final String EXTRA_CATEGORY_ID = "category_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate has already set the layout and sent the load request, so the
        // location request starts after the fetch is under way.
        super.onCreate(savedInstanceState);
        askLocation();
    }

    /**
     * Names the intent extra that holds the id passed to performGetGroup. A subclass can override
     * it to read another key without changing load.
     */
    protected String groupIdExtra() {
        return EXTRA_GROUP_ID;
    }

    @Override
    protected void load() {
        // Fetches the group for the logged-in account; if the extra is missing, -1 is sent as the
        // id. The group's categories field is JSON text, which Gson parses into a list of
        // categories.
        AltazoApiHelper.set(this, "group").accountId(UserDBEntity.loggedInId()).accountApi()
                .performGetGroup(getIntent().getLongExtra(groupIdExtra(), -1), (status, group, e, data) -> {
                    // When the group is null, the callback returns and nothing is shown.
                    if (group == null) return;
                    showProfile(group.name, group.phone);
                    List<Category> categories = Altazo.getInstance().getGson().fromJson(group.categories,
                            new TypeToken<List<Category>>() {}.getType());
                    // Gson returns null when the categories text is null, and in that case no task
                    // types are added.
                    if (categories != null) showTaskTypes(categories);
                });
    }

    /**
     * Appends to profile_content a header for each category, followed by one row for each of its
     * task types. Nothing is removed first, so a second call adds a second copy.
     */
    private void showTaskTypes(List<Category> categories) {
        LinearLayout content = findViewById(R.id.profile_content);
        for (Category category : categories) {
            TextView header = new TextView(this);
            header.setText(category.name);
            content.addView(header);
            for (TaskTypeResponse taskType : category.taskTypes) {
                TextView row = new TextView(this);
                row.setText(taskType.name);
                // Only selfie task types act on a tap; on other rows the listener does nothing.
                row.setOnClickListener(v -> {
                    if (taskType.isSelfie()) onSelfieTaskClick(parentOf(category, taskType), category, taskType);
                });
                content.addView(row);
            }
        }
    }

    /**
     * Searches the same category for the task type whose id equals taskType's parentTaskTypeId and
     * returns the first match. For example, with ids 5 and 7 and a parent id of 7, the second
     * entry is returned; when nothing matches, it returns null.
     */
    private static TaskTypeResponse parentOf(Category category, TaskTypeResponse taskType) {
        for (TaskTypeResponse candidate : category.taskTypes) {
            if (candidate.taskTypeId.equals(taskType.parentTaskTypeId)) return candidate;
        }
        return null;
    }

    protected void askLocation() {
        ProfileGroupsActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
    }

    @Override
    protected void onPhoneClick(String phone) {
        ProfileGroupsActivityPermissionsDispatcher.initiatePhoneCallWithPermissionCheck(this, phone);
    }

    /**
     * Goes through the dispatcher, which leads to showDataTaskTypeSelfie once the required
     * permission is granted.
     */
    protected void onSelfieTaskClick(TaskTypeResponse parentTask, Category category, TaskTypeResponse taskType) {
        ProfileGroupsActivityPermissionsDispatcher.showDataTaskTypeSelfieWithPermissionCheck(this, parentTask, category, taskType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ProfileGroupsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void showDataTaskTypeSelfie(TaskTypeResponse parentTask, Category category, TaskTypeResponse taskType) {
        // When parentOf found no parent, null is written as the parent task type id.
        startActivity(new Intent(this, CameraActivity.class)
                .putExtra(EXTRA_TASK_TYPE_ID, taskType.taskTypeId)
                .putExtra(EXTRA_PARENT_TASK_TYPE_ID, parentTask == null ? null : parentTask.taskTypeId)
                .putExtra(EXTRA_CATEGORY_ID, category.categoryId));
    }

    /**
     * Hands the storage rationale request to the base class's showRationale, which lets the user
     * continue or cancel the request.
     */
    void showRationaleForStorage(GrantableRequest request) {
        showRationale(request);
    }
}
