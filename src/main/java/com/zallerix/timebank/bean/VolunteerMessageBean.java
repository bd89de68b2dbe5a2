package com.zallerix.timebank.bean;

/**
 * Reply of center/selectUser read for the user's own card: level, KFB and volunteer state.
 */
public class VolunteerMessageBean extends MemberBean {
}
