/*
 * Both fields are final and set only here, so a message does not change once it is made.
 */
package com.philips.uGrowSmartBabyMonitor;

/**
 * A chat message from a monitor: the sender's JID and the body, one report per line.
 */
public class ChatMessage {
    public final String sender;
    public final String body;

    public ChatMessage(String sender, String body) {
        this.sender = sender;
        this.body = body;
    }
}
