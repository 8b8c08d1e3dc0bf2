/*
 * Lists the display names of the images and videos in shared storage, newest first, in a plain
 * text list. The query runs only after the dispatcher's permission check, which starts once the
 * view exists. Denial and never-ask-again both show the settings hint from the host BaseActivity.
 */
package com.belredex.allysian.ui.createpost;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The library step: the device's images and videos.
 */
public class LibraryFragment extends Fragment {
    /**
     * This is the inflated root itself, so the layout's root must be a ListView. It is set before
     * onViewCreated, where loading starts.
     */
    private ListView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (ListView) inflater.inflate(R.layout.fragment_library, container, false);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started here rather than in onCreateView so that list is already assigned when
        // loadAllMediaContent fills it.
        LibraryFragmentPermissionsDispatcher.loadAllMediaContentWithPermissionCheck(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LibraryFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void loadAllMediaContent() {
        List<String> media = new ArrayList<>();
        // Matches MIME types by prefix, such as image/jpeg or video/mp4, in the external Files
        // collection, sorted by DATE_ADDED descending. A null cursor is skipped by the loop.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DISPLAY_NAME},
                MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ? OR " + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?",
                new String[]{"image/%", "video/%"},
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) media.add(cursor.getString(0));
        }
        // An empty or null query result gives an empty list, not an error.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, media));
    }

    void onStorageNeverAskAgain() {
        ((BaseActivity) requireActivity()).showAllowPermissionInSettings();
    }

    /**
     * A plain denial gets the same settings hint as never-ask-again.
     */
    void onStorageDenied() {
        ((BaseActivity) requireActivity()).showAllowPermissionInSettings();
    }
}
