package com.zallerix.timebank.bean;

/**
 * Reply of center/volunteerApplication (apply as a volunteer). The screen reads its code
 * and, on a refusal, its message.
 */
public class VolunteerResultBean extends AppBean {
}
