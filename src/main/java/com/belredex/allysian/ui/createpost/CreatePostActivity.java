/*
 * Post creation with three steps sharing one container. Each button replaces the current step with
 * a new fragment, and the post step is shown on first creation. A location update is also
 * requested through the dispatcher, with permission results forwarded to it.
 */
package com.belredex.allysian.ui.createpost;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;

/**
 * Creates a post: the post, photo and library steps, one shown at a time.
 */
public class CreatePostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        findViewById(R.id.create_post_post).setOnClickListener(v -> show(new PostV3Fragment()));
        findViewById(R.id.create_post_photo).setOnClickListener(v -> show(new PhotoFragment()));
        findViewById(R.id.create_post_library).setOnClickListener(v -> show(new LibraryFragment()));
        // Skipped after a restore, because the fragment manager brings back the last step itself.
        if (savedInstanceState == null) show(new PostV3Fragment());
        CreatePostActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CreatePostActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void show(Fragment step) {
        // replace drops the previous step, so each tap builds a fresh fragment with empty state.
        // commitNow applies the change immediately instead of queueing it.
        getSupportFragmentManager().beginTransaction().replace(R.id.create_post_step, step).commitNow();
    }
}
