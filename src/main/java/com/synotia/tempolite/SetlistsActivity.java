/*
 * Shows the setlists held by the Utils singleton in a drag-sortable list and lets the user pick,
 * reorder, add, edit and delete them. Tapping a row stores its index in Utils and opens
 * SongslistActivity, and onCreate opens that song list straight away, so it appears on top as soon
 * as this screen is created. A long press switches the list into modal multiple choice, where
 * SetlistsActionModeCallback handles edit and delete. Dropping a dragged row reorders the data
 * through Utils. NewSetlistActivity serves both add and edit and reports back to onActivityResult
 * under request code 0, while the song list uses code 1.
 */
package com.synotia.tempolite;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synotia.tempolite.adapters.SetlistAdapter;
import com.synotia.tempolite.data.Setlist;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class SetlistsActivity extends Activity {

    private SetlistAdapter mListAdapter;
    private ListView mList;
    private DragSortListView mDslv;
    private DragSortController mController;
    /**
     * Non-null only while the contextual action bar is showing: it is set in onCreateActionMode
     * and cleared in onDestroyActionMode, and the row click handler checks it.
     */
    private ActionMode mActionMode;

    /**
     * These drag and remove settings are read once, by buildController and the setDragEnabled call
     * during onCreate, so changing them afterwards does not reach the existing controller.
     */
    public int dragStartMode = DragSortController.ON_DOWN;
    public boolean removeEnabled = false;
    public int removeMode = DragSortController.FLING_REMOVE;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;

    /**
     * Called by DragSortListView when a dragged row is released, with its start and end list
     * positions. Equal positions mean the row was dropped where it started, so nothing is
     * reordered or redrawn.
     */
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    if (from != to) {
                        Utils utils = Utils.getInstance();
                        utils.changeSetlistOrder(from, to);
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setlists_activity);

        Utils utils = Utils.getInstance();
        ArrayList<Setlist> setlists = utils.getSetlists();

        // The adapter is built over the list returned by Utils. Later changes go through Utils and
        // are followed by notifyDataSetChanged here so the rows redraw.
        mListAdapter = new SetlistAdapter(SetlistsActivity.this, R.layout.setlist_item, setlists);
        mList = (ListView)findViewById(R.id.setlist);
        mList.setAdapter(mListAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap outside action mode puts the list back into single choice, undoing the
                // modal mode that an earlier long press leaves behind after its action bar closes.
                if (mActionMode == null) {
                    mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
                Utils utils = Utils.getInstance();
                utils.setCurrentSetlistIndex(position);
                startSongActivity();
            }
        });

        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // tell the list its in multiple choice mode. The first time the user
                // does a long click, the multichoice listener below will start the appropriate
                // action bar. after selecting an item, they can populate the choice list and
                // invoke any of the action bar actions.
                mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                mList.setItemChecked(position, true);
                return false;
            }
        });

        // The modal listener only takes effect once the choice mode is CHOICE_MODE_MULTIPLE_MODAL.
        // The list starts in single choice with the stored current setlist checked, so the active
        // setlist shows as selected.
        mList.setMultiChoiceModeListener(new SetlistsActionModeCallback());
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int selectedSetlistIndex = utils.getCurrentSetlistIndex();
        mList.setItemChecked(selectedSetlistIndex, true);

        // This cast requires the R.id.setlist view in the layout to be a DragSortListView;
        // otherwise onCreate throws ClassCastException.
        mDslv = (DragSortListView)mList;
        mDslv.setDropListener(onDrop);
        mController = buildController(mDslv);
        // One controller serves as both float view manager and touch listener, so touches are
        // routed through it to start drags.
        mDslv.setFloatViewManager(mController);
        mDslv.setOnTouchListener(mController);
        mDslv.setDragEnabled(dragEnabled);

        registerForContextMenu(mList);
        initActionBar();
        startSongActivity();
    }

    private void initActionBar() {
        ActionBar abar = getActionBar();
        abar.setDisplayShowHomeEnabled(true);
        abar.setDisplayShowTitleEnabled(true);
        abar.setTitle(R.string.setlists);
    }

    /**
     * Builds the controller from the public fields above. Drags start only from the row's
     * R.id.dragImage view.
     */
    public DragSortController buildController(DragSortListView dslv){
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.dragImage);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    /**
     * Request code 1 routes the song list's result to the case 1 branch of onActivityResult.
     */
    private void startSongActivity() {
        Intent intent = new Intent (this, SongslistActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setlists_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, handled or not.
        switch (item.getItemId()) {
            case R.id.action_add: {
                Intent intent = new Intent(this, NewSetlistActivity.class);
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.action_collapse: {
                // Finishing plays the compress animation pair instead of the default transition.
                finish();
                overridePendingTransition(R.anim.uncompress_xy, R.anim.compress_xy);
                break;
            }
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Request code 0 comes from NewSetlistActivity for both add and edit. A null result intent
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: {
                if (data != null) {
                    String newTitle = data.getStringExtra("title");
                    // Falls back to -1 when the result carries no position extra, and the value is
                    // passed to editSetlist unchanged.
                    int position = data.getIntExtra("position", -1);
                    Utils utils = Utils.getInstance();
                    utils.editSetlist(newTitle, position);
                    mListAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                // RESULT_OK from the song list closes this screen as well, so both leave together.
                // Any other result returns here and the list is refreshed.
                if (resultCode == RESULT_OK) {
                    finish();
                    break;
                }
                else {
                    mListAdapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Drives the contextual action bar for modal multiple choice. Its lifetime is mirrored in
     * mActionMode.
     */
    private class SetlistsActionModeCallback implements AbsListView.MultiChoiceModeListener {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mActionMode = mode;
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.setlists_edit_actions, menu);
            mode.setTitle("Select Items");
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // Nothing changes here; the Edit item's visibility is handled in
            // onItemCheckedStateChanged.
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_edit: {
                    boolean success = editSelectedSetlists();
                    // Edit finishes the mode only when exactly one row was checked. Otherwise the
                    // mode stays open with the selection intact.
                    if (success) {
                        // we're done. get outa here.
                        mode.finish();
                    }
                    break;
                }
                case R.id.action_delete: {
                    deleteSelectedSetlists();
                    // Delete always finishes the mode, even when the all-selected warning blocked
                    // the deletion.
                    mode.finish();
                    break;
                }
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

            // Uses the list's total checked count rather than the checked argument. Checking a
            // third row gives "3 items selected" and hides Edit, and unchecking back to one shows
            // it again. At zero the subtitle is cleared and Edit keeps whatever visibility it had.
            int checkedCount = mList.getCheckedItemCount();
            switch (checkedCount) {
                case 0: {
                    mode.setSubtitle(null);
                    break;
                }
                case 1: {
                    mode.setSubtitle("One item selected");
                    MenuItem item = mode.getMenu().findItem(R.id.action_edit);
                    item.setVisible(true);
                    break;
                }
                default: {
                    mode.setSubtitle("" + checkedCount + " items selected");
                    MenuItem item = mode.getMenu().findItem(R.id.action_edit);
                    item.setVisible(false);
                    break;
                }
            }
        }

        private boolean editSelectedSetlists() {
            boolean success = false;
            // The array can hold false entries for rows that were checked and then unchecked, so
            // true values are counted instead of using size. checkedPosition is an index into the
            // array, not a list position. Example: entries {0:false, 2:true} give nChecked 1 and
            // checkedPosition 1, and keyAt(1) resolves to row 2.
            SparseBooleanArray checkedPositions = mList.getCheckedItemPositions();
            int nChecked = 0;
            int checkedPosition = 0;
            for (int i = 0; i < checkedPositions.size(); ++i) {
                boolean checked = checkedPositions.valueAt(i);
                if (checked) {
                    ++nChecked;
                    checkedPosition = i;
                }
            }
            // resolve position in list from key (which is the index of the item in the underlying array)
            // value of the key/value pair tells you whether this position is checked
            if (nChecked == 1) {
                // we have only one item to edit
                int position = checkedPositions.keyAt(checkedPosition);
                Intent intent = new Intent(SetlistsActivity.this, NewSetlistActivity.class);
                // The current title and the row position travel with the intent, and
                // onActivityResult reads "title" and "position" from the result under the same
                // request code 0.
                intent.putExtra("title", ((Setlist)mList.getItemAtPosition(position)).mTitle);
                intent.putExtra("position", position);
                startActivityForResult(intent, 0);
                success = true;
            }
            return success;
        }

        private void deleteSelectedSetlists() {
            SparseBooleanArray checkedPositions = mList.getCheckedItemPositions();
            int nChecked = 0;
            for (int i = 0; i < checkedPositions.size(); ++i) {
                boolean checked = checkedPositions.valueAt(i);
                if (checked) {
                    ++nChecked;
                }
            }
            // Example: with 3 setlists and all 3 checked, the warning is shown and nothing is
            // deleted. With 2 of them checked, deletion goes ahead.
            if (mListAdapter.getCount() == nChecked) {
                // we must have one left if you selected them all, tell them they can't delete them all.
                AlertDialog dialog = new AlertDialog.Builder(SetlistsActivity.this)
                        .setMessage(R.string.msg_at_least_one_setlist)
                        .setTitle(R.string.warning)
                        .setPositiveButton("OK", null)
                        .create();
                dialog.show();
                return;
            }
            else {
                // walk the list backwards so removing an item doesn't shift the positions
                // of the ones still to be deleted.
                for (int i = checkedPositions.size() - 1; i >= 0; --i) {
                    if (checkedPositions.valueAt(i)) {
                        // resolve position in list from key (which is the index of the item in the underlying array)
                        // value of the key/value pair tells you whether this position is checked
                        int position = checkedPositions.keyAt(i);
                        Utils utils = Utils.getInstance();
                        utils.removeSetlist(position);
                    }
                }
            }
            // Reached only after a deletion, because the blocked case has already returned.
            mListAdapter.notifyDataSetChanged();
        }


    }

}
