/*
 * Reads the file paths of all images in external media storage, newest first, into a list whose
 * rows the user checks. On done it returns the checked paths in display order as the pathList
 * string-list extra with RESULT_OK. The multiselect extra switches the list between multiple and
 * single choice.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Picks photos from the device's images (several with the extra multiselect, else one) and returns
 * their files as pathList.
 */
public class PhotoSelectorActivity extends BaseActivity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_selector);
        // Only the DATA column is requested, so column 0 below is the file path; a null cursor
        // skips the loop and leaves the list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        // Closed once every row has been copied into paths, since nothing reads the cursor
        // afterwards.
        if (cursor != null) {
            cursor.close();
        }
        listView = (ListView) findViewById(R.id.photo_selector_lv);
        listView.setChoiceMode(getIntent().getBooleanExtra("multiselect", false)
                ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        // The row layout carries a check mark, which the list's choice mode toggles in both single
        // and multiple choice.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        findViewById(R.id.photo_selector_done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Walks every position rather than the sparse array's keys, so picked keeps the
                // display order; checked.get returns false both for unchecked rows and for
                // positions never touched.
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(paths.get(i));
                    }
                }
                // With nothing checked, pathList is an empty list and is still returned with
                // RESULT_OK.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("pathList", picked));
                finish();
            }
        });
    }
}
