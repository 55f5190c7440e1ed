/*
 * Wraps a single UserRole that gives a face image address, a level, a level name and a name, each
 * kept as a String.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class SummaryExt implements Serializable {

    private UserRole userRole;

    public UserRole getUserRole() {
        return userRole;
    }

    public void setUserRole(UserRole userRole) {
        this.userRole = userRole;
    }

    /**
     * A static nested class, so it needs no SummaryExt instance and can be built on its own before
     * setUserRole attaches it.
     */
    public static class UserRole implements Serializable {

        private String faceImg;
        /**
         * level is a String, not a number, so compare it as text.
         */
        private String level;
        private String levelName;
        private String name;

        public String getFaceImg() {
            return faceImg;
        }

        public void setFaceImg(String faceImg) {
            this.faceImg = faceImg;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
