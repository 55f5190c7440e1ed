/*
 * Hosts the comment message fragment under a bar with a back and an edit button, and keeps the
 * edit button's label and the fragment's delete bar in step through the single editing flag.
 * onCreate wires both buttons, starts with the edit button disabled and adds the fragment only on
 * a fresh start. setEditEnabled and resetEditState are the public ways in from outside. Each edit
 * tap flips the flag and pushes it to the fragment.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.R;
import com.tortemex.news2.fragment.UserMsgCommentFragment;

/** The reply list: hosts the comment message page, whose edit button shows or hides its delete bar. */
public class ConversationListActivity extends FragmentActivity implements View.OnClickListener {
    private TextView editView;
    private boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        findViewById(R.id.conversation_back).setOnClickListener(this);
        editView = findViewById(R.id.conversation_edit);
        editView.setOnClickListener(this);
        // Disabled until something calls setEditEnabled(true); the editing flag itself starts
        // false.
        setEditEnabled(false);
        // Only on a fresh start: after a restore the fragment manager re-creates the old fragment,
        // and adding another would stack a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversation_container, new UserMsgCommentFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.conversation_back) {
            finish();
        } else if (v.getId() == R.id.conversation_edit) {
            // Each tap flips the mode: edit, then done, then edit again.
            setEditing(!editing);
        }
    }

    /** Leaves edit mode: the button reads "edit" again and the delete bar is hidden. */
    public void resetEditState() {
        setEditing(false);
    }

    public void setEditEnabled(boolean enabled) {
        editView.setEnabled(enabled);
    }

    /**
     * The one place that changes editing, so the label and the delete bar never disagree; if the
     * container holds another fragment or none yet, only the label changes.
     */
    private void setEditing(boolean editing) {
        this.editing = editing;
        editView.setText(editing ? R.string.conversation_edit_done : R.string.conversation_edit);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.conversation_container);
        if (fragment instanceof UserMsgCommentFragment) {
            ((UserMsgCommentFragment) fragment).setDeleteBarVisible(editing);
        }
    }
}
