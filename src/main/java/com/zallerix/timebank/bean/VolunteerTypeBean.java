package com.zallerix.timebank.bean;

/**
 * Reply of dictionary/selectServiceType read by the volunteer form: the service categories.
 */
public class VolunteerTypeBean extends TypeBean {
}
