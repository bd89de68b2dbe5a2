package com.zallerix.timebank.bean;

/**
 * Reply of center/fillUserInfo (fill in basic info): code only. The screens build it with new
 * and never parse the reply into it.
 */
public class MyInformationBean extends AppBean {
}
