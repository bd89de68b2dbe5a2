/*
 * Holds the service-type dictionary reply as three nested levels. The top object carries the
 * status code and a DataBean. Its child list holds the categories (ChildBeanX), and each category
 * has its own child list of service types (ChildBean). The classes only store values and check
 * nothing, so any list stays null until it is set. isTitle and check are the only fields that are
 * not read from the reply; a screen changes them on the same objects it shows.
 */
package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of dictionary/selectServiceType read by the service type picker: categories with
 * their types.
 */
public class TypeBean {

    /**
     * Kept as a String, so a check against a status such as "0000" must use equals, not ==.
     */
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
     * The type dictionary.
     */
    public static class DataBean {

        /**
         * Categories in the order they were set; null when the reply has no child list, so code
         * that loops over it must guard for that.
         */
        private List<ChildBeanX> child;

        public List<ChildBeanX> getChild() {
            return child;
        }

        public void setChild(List<ChildBeanX> child) {
            this.child = child;
        }

        /**
         * One category. isTitle is a public field the screen sets on the first category.
         */
        public static class ChildBeanX {

            /**
             * Has no getter or setter, so it is written and read directly, and it starts false on
             * every category until a screen changes it.
             */
            public boolean isTitle;
            private String cname;
            private String code;
            /**
             * The service types of this category, under the same field name as the category list
             * one level up; null when absent.
             */
            private List<ChildBean> child;

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            /**
             * One service type; check is the pick state kept by the list.
             */
            public static class ChildBean {

                private String cname;
                private String code;
                /**
                 * Starts false on every parsed type; the picker changes it through setCheck, so
                 * the pick state lives on this object rather than in the row view.
                 */
                private boolean check;

                public String getCname() {
                    return cname;
                }

                public void setCname(String cname) {
                    this.cname = cname;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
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
}
