package unnamed;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import java.util.Calendar;

/**
 * Checks a player's identity. An id card passes with a name and a valid number: 18 digits whose
 * last is the GB 11643 check character, or the old 15-digit form. The quick check passes only for
 * an identity this device already verified. Passing is kept, with whether the holder is an adult.
 */
public class RealNameVerifier {
    public static final int CODE_INVALID_CARD = 40002;
    public static final int CODE_QUICK_CHECK_FAILED = 40003;
    public static final String KEY_ADULT = "lg_real_name_adult";

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** The quick check through an identity the device already passed. */
    public static void verify(LGRealNameCallback callback) {
        if (RealNameManager.getInstance().isRealNameVerified()) {
            RealNameInfo.info.thirdPartyCheckSuccess = true;
            callback.onSuccess();
        } else {
            RealNameInfo.info.thirdPartyCheckSuccess = false;
            callback.onFail(CODE_QUICK_CHECK_FAILED, "快速认证失败，请手动填写");
        }
    }

    public static void verifyIdCard(String cardId, String userName, LGRealNameCallback callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userName.trim()) || !isValid(cardId)) {
            callback.onFail(CODE_INVALID_CARD, "身份证号不合法");
            return;
        }
        LocalConfig.getInstance().putBoolean(KEY_ADULT, isAdult(cardId.toUpperCase()));
        callback.onSuccess();
    }

    public static boolean isAdult() {
        return LocalConfig.getInstance().getBoolean(KEY_ADULT, false);
    }

    static boolean isValid(String cardId) {
        if (cardId == null) {
            return false;
        }
        String id = cardId.toUpperCase();
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    static boolean isAdult(String id) {
        int year = id.length() == 18 ? Integer.parseInt(id.substring(6, 10)) : 1900 + Integer.parseInt(id.substring(6, 8));
        int monthDay = Integer.parseInt(id.length() == 18 ? id.substring(10, 14) : id.substring(8, 12));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age >= 18;
    }
}
