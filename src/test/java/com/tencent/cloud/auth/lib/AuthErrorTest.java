/*
 * Checks how Error builds errors from an array of enum codes: how it names a value that matches no
 * constant, how it chains a cause into getErrorChain, and that it refuses code sets in which two
 * constants share a value.
 */
package com.tencent.cloud.auth.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AuthErrorTest {

    enum Code implements Error.ErrorCode {
        OK(0), NET(-111), DUP_A(5);
        private final int value;
        Code(int value) { this.value = value; }
        @Override public String getName() { return name(); }
        @Override public int getCodeValue() { return value; }
    }

    /**
     * Both constants return 1, which makes this a duplicate-value code set.
     */
    enum Twice implements Error.ErrorCode {
        A, B;
        @Override public String getName() { return name(); }
        @Override public int getCodeValue() { return 1; }
    }

    @Test
    public void errorsChainAndNameUnknownCodes() {
        Error net = Error.of(Code.values(), -111, "timeout");
        Error unknown = Error.of(Code.values(), 7, net);
        // 7 matches no Code value, so it is named "Code.UNDEFINE_ERROR(7)". The cause follows on a
        // tab-indented line after "<< ", with its message in brackets.
        assertEquals("Code.UNDEFINE_ERROR(7)\n\t<< NET(-111)[timeout]", unknown.getErrorChain());
        assertFalse(unknown.isSucceed());
        assertEquals(true, net.isNetWorkErr());
        try {
            // Error.of rejects the duplicate values with a RuntimeException, so reaching fail()
            // means the check is gone.
            Error.of(Twice.values(), 1);
            fail("duplicate code values are refused");
        } catch (RuntimeException expected) {
        }
    }
}
