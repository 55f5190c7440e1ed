package unnamed;

import android.text.Editable;

import com.tortemex.news2.lun_tan.richtexteditor.RTItemBean;

/**
 * What the rows of the note editor report: text typed into a row, a picture row closed, and a row
 * gaining or losing focus.
 */
public interface RTEditorCallback {

    void onTextChanged(int position, Editable editable);

    void onImageClose(int position, RTItemBean item);

    void onFocusChanged(int position, RTItemBean item, boolean focus);
}
