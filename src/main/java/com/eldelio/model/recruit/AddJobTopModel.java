/*
 * Groups position templates under one category; in each nested Position the selection flag is the
 * only field that can change.
 */
package com.eldelio.model.recruit;

import java.util.List;

/**
 * 职位分类及其下的职位模板
 */
public class AddJobTopModel {
    private String id;
    private String name;
    private List<Position> position;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The list itself is returned, not a copy, so changes made through it alter this object.
     */
    public List<Position> getPosition() {
        return position;
    }

    /**
     * 职位模板，ispress 为是否选中
     */
    public static class Position {
        private String id;
        private String name;
        private boolean ispress;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isIspress() {
            return ispress;
        }

        public void setIspress(boolean ispress) {
            this.ispress = ispress;
        }
    }
}
