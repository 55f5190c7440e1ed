package com.obtaren.track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    public static void writeToFile(String data, File file) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, false);
            fos.write(data.getBytes(StandardCharsets.UTF_8));
            fos.flush();
        } finally {
            StreamUtils.close(fos);
        }
    }
}
