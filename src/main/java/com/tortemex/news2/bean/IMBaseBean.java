/*
 * Models a response carrying an integer code and a message, plus nested response types that extend
 * it. The nested types are inner classes, not static ones, so creating one needs an enclosing
 * IMBaseBean instance. UserTokenBean reads two per-term maps out of its data object and
 * substitutes an empty map wherever data or the map is missing.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IMBaseBean implements Serializable {
    private static final long serialVersionUID = 5670646697135325220L;
    public int code;
    public String msg ;

    public class IfengTokenBean extends IMBaseBean implements Serializable{
        private static final long serialVersionUID = -5727722587806222657L;
        public Data data;

        public class Data implements Serializable{
            private static final long serialVersionUID = -8597229905595915262L;
            public String ifeng_token;
        }
    }

    public class UserTokenBean extends IMBaseBean implements Serializable {

        private static final long serialVersionUID = 5435436529441901749L;

        public UserTokenInfo data;

        /**
         * On a null data or a null termid_list this returns a fresh HashMap, so anything a caller
         * puts into that result is not kept in the bean.
         */
        public Map<String, Integer> getTermIdMap() {
            if (data != null && data.termid_list != null) {
                return data.termid_list;
            }
            return new HashMap<>();
        }

        /**
         * Requires data to be non-null, because the map is stored straight into it.
         */
        public void setTermIdMap(HashMap<String, Integer> map) {
            data.termid_list = map;
        }

        public Map<String, String> getTermRoleMap() {
            if (data != null && data.termid_role != null) {
                return data.termid_role;
            }
            return new HashMap<>();
        }
    }

    public class UserTokenInfo implements Serializable{
        private static final long serialVersionUID = -2196870218330693780L;

        HashMap<String,String> termid_role;
        HashMap<String,Integer> termid_list;
    }
}
