/*
 * Holds the skill-dictionary reply: a code, a DataBean wrapping the list of ChildBean skills, and
 * a check flag on each skill. The flag is the only field here not meant to be filled from the
 * reply. It starts false and changes only through setCheck, so the selection lives in these shared
 * objects for as long as the list is kept.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of dictionary/selectSpecialSkill: the special skills to pick from.
 */
public class SkillSpecialityBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The skill dictionary.
     */
    public static class DataBean {

        /**
         * Stored by reference; null when never set, so guard it before iterating.
         */
        private List<ChildBean> child;

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * One skill; check is the pick state kept by the list.
         */
        public static class ChildBean {

            private String cname;
            /**
             * Defaults to false, so every skill starts unpicked until setCheck(true) is called on
             * it.
             */
            private boolean check;

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
