package com.zallerix.timebank.bean;

/**
 * Reply of phoneUpdatePassword (reset a forgotten password): code and msg.
 */
public class ForgetBean extends AppBean {
}
