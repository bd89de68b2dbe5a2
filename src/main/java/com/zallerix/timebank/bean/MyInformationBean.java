package com.zallerix.timebank.bean;

/**
 * Reply of center/fillUserInfo (fill in basic info): code and msg.
 */
public class MyInformationBean extends AppBean {
}
