/*
 * Static checks on a file path. One tests whether the file on disk exceeds a byte limit; the other
 * tests whether the file looks like an image of an allowed type, judged by its decoded MIME type
 * or, failing that, by the end of its name.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

/**
 * 功能：处理文件检查的帮助类
 */
@NBSInstrumented
public class FileCheckUtils {
    /**
     * 判断文件尺寸是否超过限制（20M）
     * @param path 文件路径
     */
    public static boolean isFileTooLarge(String path) {
        // 20 × 1024 × 1024 bytes.
        long limit = 20971520L;
        return isFileLargerThan(path, limit);
    }

    /**
     * 判断文件尺寸是否超过指定大小
     * @param path 文件路径
     * @param limit 指定大小，以 byte 为单位
     */
    public static boolean isFileLargerThan(String path, long limit){
        // A null or empty path counts as too large. A path with no file behind it gets 0 from
        // File.length() and so returns false.
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        if (file.length() > limit) {
            return true;
        }
        return false;
    }
    /**
     * 检查文件类型是否符合
     * @param filePath 文件路径
     * @param filterList 文件类型要求
     */
    public static boolean isImageTypeMatch(String filePath,String[] filterList){
        // An empty path passes as a match, while a null or empty filter list never matches.
        if(TextUtils.isEmpty(filePath)){
            return true;
        }
        if(filterList ==null || filterList.length<=0){
            return false;
        }
        BitmapFactory.Options optsImgType = new BitmapFactory.Options();
        // Bounds-only decoding reads the image header and fills outMimeType without allocating
        // pixels.
        optsImgType.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, optsImgType);
        String week = optsImgType.outMimeType;
        // The match is a case-insensitive substring test, so "image/png" matches the filter "png".
        // When the header gives no MIME type, the path's ending is compared instead, so "a.JPG"
        // matches "jpg".
        if(!TextUtils.isEmpty(week)){
            for(int i=0;i<filterList.length;i++){
                if(week.toLowerCase().contains(filterList[i].toLowerCase()))
                {
                    return true;
                }
            }

        }else{
            for(int i=0;i<filterList.length;i++){
                if(filePath.toLowerCase().endsWith(filterList[i].toLowerCase()))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
