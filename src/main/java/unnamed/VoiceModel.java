/*
 * Maps a voice code to its speech model, then copies that model and the shared text model from the
 * assets into a tts folder under the app's files directory. It keeps the absolute paths for the
 * engine. A copy happens only while the file is missing, so later instances reuse the files
 * already written.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The offline model files of a voice: the text model and the voice's speech model, copied once
 * from the app's assets (tts/) to its files, where the engine reads them. Throws when the app
 * ships no such model.
 */
public class VoiceModel {

    private final String textModelFile;
    private final String speechModelFile;

    public VoiceModel(Context context, String voiceType) throws IOException {
        String speechModel;
        // A null code is matched as an empty string. Both it and any unknown code select the
        // female model, while M, X and Y pick the other three.
        switch (voiceType == null ? "" : voiceType) {
            case "M":
                speechModel = "bd_etts_speech_male.dat";
                break;
            case "X":
                speechModel = "bd_etts_speech_duxy.dat";
                break;
            case "Y":
                speechModel = "bd_etts_speech_duyy.dat";
                break;
            default:
                speechModel = "bd_etts_speech_female.dat";
                break;
        }
        File dir = new File(context.getFilesDir(), "tts");
        textModelFile = copyAsset(context, dir, "bd_etts_text.dat");
        speechModelFile = copyAsset(context, dir, speechModel);
    }

    private static String copyAsset(Context context, File dir, String name) throws IOException {
        File target = new File(dir, name);
        if (!target.isFile()) {
            // The folder is created on the first copy; failing to create it throws before any
            // asset is opened.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (InputStream in = context.getAssets().open("tts/" + name);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the asset, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return target.getAbsolutePath();
    }

    public String getTextModelFile() {
        return textModelFile;
    }

    public String getSpeechModelFile() {
        return speechModelFile;
    }
}
