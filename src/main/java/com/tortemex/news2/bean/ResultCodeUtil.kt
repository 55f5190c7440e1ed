/*
 * Sorts integer result codes into success, login, upgrade and VIP groups through static checks.
 */
package com.tortemex.news2.bean

class ResultCodeUtil {
    companion object {
        fun isSuccess(code: Int): Boolean {
            return code == 0
        }

        fun isToUpgrade(code: Int): Boolean {
            return code == 3001 || code == 3003 || code == 3005
        }

        fun isToOpenVip(code: Int): Boolean {
            return code == 3002 || code == 3004
        }

        fun isToLogin(code: Int): Boolean {
            return code == 401
        }

        /**
         * The range is inclusive, so every code from 3000 to 4000 passes; for example 3003 passes
         * both this and isToUpgrade, while 401 passes only isToLogin.
         */
        fun isInVipCode(code: Int): Boolean {
            return code in 3000..4000
        }

        fun isInVipOrUnLogin(code: Int): Boolean {
            return isInVipCode(code) || isToLogin(code)
        }
    }
}
