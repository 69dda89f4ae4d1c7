/*
 * Empty callback bodies for the XMPP stack's login, account, contact list, presence, chat, typing,
 * offline, headline, file transfer, private data and profile events. Unlike SipEventHandler this
 * class is not abstract, so a plain instance serves as a handler that ignores everything. A
 * subclass overrides only the events it needs, with the same parameter order.
 */
package com.zaldator.sipcontact;

/**
 * Receives the events that XmppJniWrapper dispatches from the native XMPP stack. Every event is
 * ignored unless a subclass overrides it.
 */
public class XmppEventHandler {
	public void Fire_OnLoginResponse(int error) {}
	public void Fire_OnCreateAccountResponse(int error) {}
	public void Fire_OnError(String description) {}
	public void Fire_OnXML(String xml) {}
	public void Fire_OnUpdateContactList() {}
	public void Fire_OnUpdateBlockList() {}
	public void Fire_OnUpdateContactState(String jid, String state) {}
	public void Fire_OnUpdateContactNickname(String jid, String nickname) {}
	public void Fire_OnConnectionLost() {}
	public void Fire_OnUpdateMyResource() {}
	public void Fire_OnUpdateMyNickname(String nickname) {}
	public void Fire_OnAutoUpdate(String levelMandatory, String levelOld, String levelRecommended, String fileEndpoint) {}
	public void Fire_OnAddContactRequest(String jid, String nick) {}
	public void Fire_OnAvatarDownloaded(String jid, String file) {}
	/**
	 * A multicast message comes with both a count and the array of recipient jids, and each is
	 * passed on as received.
	 */
	public void Fire_OnMulticastMessage(int sessionId, String jid, String emsg, String html, int numJids, String[] jids) {}
	public void Fire_OnChatMessage(int sessionId, String jid, String emsg, String html) {}
	public void Fire_OnTypingEvent(int sessionId, String jid, boolean typingEvent) {}
	public void Fire_OnEmotiphonEvent(int sessionId, String jid, String type) {}
	public void Fire_OnExitChat(int sessionId, String jid) {}
	public void Fire_OnChatMessageAcknowledged(int sessionId) {}
	/**
	 * An offline message carries how many messages are waiting for the jid, along with one message
	 * body in plain and html form.
	 */
	public void Fire_OnOfflineMessage(String jid, int numMessages, String emsg, String html) {}
	public void Fire_OnOfflineMessageHeadline(String jid, int numMessages) {}
	public void Fire_OnHeadlineMessage(String timeStamp, String emsg) {}
	public void Fire_OnFileTransferRequest(int transferId) {}
	public void Fire_OnFileTransferUpdate(int transferId) {}
	public void Fire_OnFileRequest(int transferId) {}
	public void Fire_OnPrivateDataRetrieved(String nodeName, String ns, String data) {}
	/**
	 * Each profile field is its own positional String, so swapping two arguments compiles but
	 * gives wrong fields; emailAddresses arrives as a single String.
	 */
	public void Fire_OnContactProfile(String jid, String fullName, String nickName, String firstName, String lastName, String mobile, String phone, String address, String country, String city, String file, String emailAddresses) {}
}
