package com.zallerix.timebank.bean;

/**
 * Reply of center/volunteerApplication (apply as a volunteer). The screen parses it but
 * reads nothing from it.
 */
public class VolunteerResultBean extends AppBean {
}
