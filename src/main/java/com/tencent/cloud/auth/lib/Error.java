/*
 * Builds chained error values from enum-style code tables: the package-level factories resolve an
 * int to an ErrorCode by scanning the given constants, and every construction first rejects enums
 * whose code values repeat. Each Error holds a code, an optional message and an optional cause,
 * and the chain renders recursively through toString.
 */
package com.tencent.cloud.auth.lib;

import java.util.HashSet;
import java.util.Set;

public class Error {
    private final ErrorCode mCode;
    private final String mMsg;
    private final Error mCause;

    static Error of(ErrorCode[] codes, int codeValue, String msg, Error cause) {
        return Error.of(findCode(codes, codeValue), msg, cause);
    }

    static Error of(ErrorCode[] codes, int codeValue, String msg) {
        return Error.of(findCode(codes, codeValue), msg);
    }

    static Error of(ErrorCode[] codes, int codeValue, Error cause) {
        return Error.of(findCode(codes, codeValue), cause);
    }

    static Error of(ErrorCode[] codes, int codeValue) {
        return Error.of(findCode(codes, codeValue));
    }

    private static Error of(ErrorCode errorCode, String msg, Error cause) {
        return new Error(errorCode, msg, cause);
    }

    private static Error of(ErrorCode errorCode, String msg) {
        return new Error(errorCode, msg, null);
    }

    public static Error of(ErrorCode errorCode, Error cause) {
        return new Error(errorCode, null, cause);
    }

    static Error of(ErrorCode errorCode) {
        return new Error(errorCode, null, null);
    }

    /**
     * getEnumConstants returns null for non-enum codes, such as the anonymous fallback, so the
     * duplicate check is skipped for them.
     */
    private Error(ErrorCode code, String msg, Error cause) {
        if (code == null) {
            throw new NullPointerException("Error.code can not be null");
        }
        //noinspection unchecked
        checkedDuplicateCodeValue(code.getClass().getEnumConstants());
        mCode = code;
        mMsg = msg;
        mCause = cause;
    }

    /**
     * Code value 0 means success and -111 means a network error; callers only get these flags, not
     * named constants.
     */
    public boolean isSucceed(){
        return mCode.getCodeValue() == 0;
    }

    public boolean isNetWorkErr(){
        return mCode.getCodeValue() == -111;
    }

    public String getCode() {
        return mCode.getName() + "(" + mCode.getCodeValue() + ")";
    }

    public int getCodeNumber() {
        return mCode.getCodeValue();
    }

    /**
     * Example: code Foo.BAR with value 3, message "x" and a cause gives "Foo.BAR(3)[x]" then a
     * newline, a tab, "<< " and the cause's own chain, so deeper causes nest the same way.
     */
    public String getErrorChain() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCode());
        if (mMsg != null && !mMsg.isEmpty()) {
            builder.append("[").append(mMsg).append("]");
        }
        if (mCause != null) {
            builder.append("\n\t<< ").append(mCause.toString());
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return getErrorChain();
    }

    /**
     * The scan returns the first match. An unknown value is kept rather than dropped, wrapped in a
     * code named after the first constant's class plus ".UNDEFINE_ERROR".
     */
    private static ErrorCode findCode(final ErrorCode[] codes, final int codeValue) {
        checkedDuplicateCodeValue(codes);

        for (ErrorCode code : codes) {
            if (code.getCodeValue() == codeValue) {
                return code;
            }
        }
        return new ErrorCode() {
            @Override
            public String getName() {
                Class<?> cls = codes[0].getClass();
                return cls.getSimpleName() + ".UNDEFINE_ERROR";
            }

            @Override
            public int getCodeValue() {
                return codeValue;
            }
        };
    }

    /**
     * Arrays with fewer than two entries cannot repeat, so they pass without a set.
     */
    private static void checkedDuplicateCodeValue(ErrorCode[] codes) {
        if (codes == null || codes.length < 2) {
            return;
        }
        Set<Integer> values = new HashSet<>(codes.length);
        for (ErrorCode code : codes) {
            if (!values.add(code.getCodeValue())) {
                throw new RuntimeException("枚举类 " + code.getName() + " 的 codeValue 重复, 请检查代码");
            }
        }
    }

    /**
     * Gives new holders a shared sentinel error (code -1) so the field starts non-null.
     */
    public static class EmptyErrorHolder {
        private static final Error EMPTY_ERROR = new Error(new ErrorCode() {
            @Override
            public String getName() {
                return "EMPTY_ERROR";
            }

            @Override
            public int getCodeValue() {
                return -1;
            }
        }, "EMPTY_ERROR", null);

        public Error error = EMPTY_ERROR;
    }

    public interface ErrorCode {
        String getName();

        int getCodeValue();
    }
}
