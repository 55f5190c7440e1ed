package com.tortemex.news2.photo_text_live;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Robolectric's recorder records nothing and leaves no file: as a device's does, this one leaves its output file
 * when it stops (an AMR file holding no sound, its header only), so a voice clip can be uploaded. Registered for all
 * tests in robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class ShadowFileMediaRecorder extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() != null && !new File(getOutputPath()).exists()) {
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
