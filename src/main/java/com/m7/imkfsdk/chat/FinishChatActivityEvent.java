/*
 * An empty type with no fields; only its class identifies an instance.
 */
package com.m7.imkfsdk.chat;

public class FinishChatActivityEvent {

    public FinishChatActivityEvent() {
    }
}
