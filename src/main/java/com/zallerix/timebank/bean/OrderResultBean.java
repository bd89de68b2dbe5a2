package com.zallerix.timebank.bean;

/**
 * Reply of timedeal/addOrder (take a help request): code only.
 */
public class OrderResultBean extends AppBean {
}
