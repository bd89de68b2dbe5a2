package com.zallerix.timebank.bean;

/**
 * Reply of welfare/addOrUpdatePublicProject (publish a help request): code only.
 */
public class FabuBean extends AppBean {
}
