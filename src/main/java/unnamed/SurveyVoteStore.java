/*
 * Remembers, per target, whether a survey or vote has been shown, using SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 调查/投票 记录器
 */
public final class SurveyVoteStore {

    public static void markShown(Context context, String targetId, int surveyVote) {
        // Type 1 uses the preferences file survey and type 2 uses vote, and the flag key is that
        // name followed by targetId; target 42 as a survey is stored as survey42 in file survey.
        String key = getKey(surveyVote);
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk in the background, so hasRecord sees the
        // flag immediately.
        sharedPreferences
                .edit()
                .putBoolean(key + targetId, true)
                .apply();
    }

    /** Whether markShown recorded targetId under the type (1 survey, 2 vote). */
    public static boolean hasRecord(Context context, String targetId, int surveyVote) {
        String key = getKey(surveyVote);
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key + targetId, false);
    }

    private static String getKey(int surveyVote) {
        String key = "";
        // Any other type falls through with key left at its initial value, so all such types share
        // one file and one key prefix.
        switch (surveyVote) {
            case 1:
                key = "survey";
                break;
            case 2:
                key = "vote";
                break;
        }
        return key;
    }
}
