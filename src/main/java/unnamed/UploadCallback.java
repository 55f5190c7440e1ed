/*
 * Receives the result of a multi-file upload: the uploaded file list, or an error code and
 * message.
 */
package unnamed;

import com.tortemex.news2.bean.TransmissionFileBean;

import java.util.List;

public interface UploadCallback {

    void onUploadFinished(List<TransmissionFileBean> fileList);

    void onUploadError(int type, String msg);

}
