package com.zallerix.timebank.bean;

import java.util.List;

/**
 * Reply of dictionary/selectServiceType read by the volunteer form: the service categories.
 */
public class VolunteerTypeBean {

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

        private List<ChildBeanX> child;

        public List<ChildBeanX> getChild() {
            return child;
        }

        public void setChild(List<ChildBeanX> child) {
            this.child = child;
        }

        /**
         * One category; code is what the form sends.
         */
        public static class ChildBeanX {

            private String cname;
            private String code;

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
        }
    }
}
