// Stand-in for the 7moor customer-chat SDK's UpdateOnlineServiceEvent (not served): the fields this app reads.
package com.m7.imkfsdk.chat;

/** Posted on EventBus when the online-service conversation changes. */
public class UpdateOnlineServiceEvent {
    public String msg;
    public String time;
    public String unreadCount;
}
