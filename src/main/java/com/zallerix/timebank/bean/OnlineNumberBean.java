/*
 * Holds a statistics reply: a code and a DataBean with two int totals. Both totals default to 0,
 * so a missing data object and real zero counts need telling apart by checking getData() for null.
 */
package com.zallerix.timebank.bean;

/**
 * Reply of volunteer/statistics: volunteer count and total service hours.
 */
public class OnlineNumberBean {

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
     * The two totals shown on the home tab.
     */
    public static class DataBean {

        /**
         * An int, so totals above Integer.MAX_VALUE cannot be held; there are no fractional hours.
         */
        private int countLengthOfService;
        private int countVolunteer;

        public int getCountLengthOfService() {
            return countLengthOfService;
        }

        public void setCountLengthOfService(int countLengthOfService) {
            this.countLengthOfService = countLengthOfService;
        }

        public int getCountVolunteer() {
            return countVolunteer;
        }

        public void setCountVolunteer(int countVolunteer) {
            this.countVolunteer = countVolunteer;
        }
    }
}
