/*
 * Gives Java access to a native XMPP messaging library. A static block loads two shared libraries,
 * and static native methods send commands into them: init and release, account and login,
 * contacts, privacy, chat, file transfer, private data and queries. The plain static methods relay
 * events to one registered XmppEventHandler, and each passes its arguments unchanged to that
 * handler's matching Fire_ method. All state is static, so no instance is needed and only one
 * handler is held at a time. SetXmppEventHandler must be called before events arrive, because
 * until then every relay drops its event silently.
 */
package com.zaldator.sipcontact;

public class XmppJniWrapper {

	private static final String TAG = XmppJniWrapper.class.getSimpleName();

	//
	//	Android does NOT load libraries implicitly, so we have to do it here
	//
	static {
    	// Loading runs once, when the class is first initialized, so the native methods below are
    	// bound before any of them can run. If either library cannot be found, System.loadLibrary
    	// throws UnsatisfiedLinkError and the class fails to initialize.
    	System.loadLibrary("AFE");
        // Loaded second, after AFE. System.loadLibrary maps the bare name to the platform file
        // name, such as libXmppComm_philips.so on Android.
        System.loadLibrary("XmppComm_philips");
    }
    
    //
    //	XMPP proxy
    //
    static private XmppEventHandler  xmppEventHandler = null;
    
    /**
     * Sets the single receiver for all relayed events and replaces any earlier one. A null
     * argument is ignored rather than stored, so this method cannot clear a handler once one is
     * set: calling with handler A and then with null leaves A registered.
     */
    static public void SetXmppEventHandler(XmppEventHandler eh)
    {
    	if (eh != null)
    		xmppEventHandler = eh;
    }
    
    //
    //	Global functions -----------------------------------------------------------------------------------------
	//
    static public native void XmppCommInit();
    static public native void XmppCommRelease();
    static public native String GetSDKVersion();
    
    //
    //	Account functions ---------------------------------------------------------------------------------------
    //
    static public native int XmppCommSetServer(String domain, int port);
    /**
     * Like every native method here, these account calls return whatever the native library
     * produces. The Java side does not check or translate the int results, so callers must
     * interpret them.
     */
    static public native int XmppCommCreateAccount(String username, String password);
    static public native int XmppCommContinueLogin();
    static public native int XmppCommLogin(String domain, String username, String password);
    static public native int XmppCommCreateChatSession();
    static public native int XmppCommLogout();
    static public native int XmppCommApplicationKeepAliveHandler();
    static public native boolean XmppCommDetectHttpProxy(boolean b);
    static public native int XmppCommSetHttpProxyAuthentication(String username, String password, String domain);
    static public native String XmppCommGetUserName();
    static public native String XmppCommGetVersion();
    static public native int XmppCommPutVersion(String version);
    static public native String XmppCommGetNickname();
    static public native int XmppCommPutNickname(String nickname);
    static public native int XmppCommSetAudioSupport(boolean support);
    static public native int XmppCommSetVideoSupport(boolean support);
    static public native String XmppCommGetDomain();
    static public native boolean XmppCommIsLoggedIn();
    /**
     * Put/Get pairs such as this one store and read a setting inside the native library. Java
     * keeps no copy of the value, so every read goes to native code.
     */
    static public native int XmppCommPutKeepAlivePeriod(int period);
    static public native int XmppCommGetKeepAlivePeriod();
    static public native int XmppCommSetCertificate(String path, String password);
    static public native int XmppCommTransportMode(String mode);
    static public native int XmppCommSetNATTraversalServer(int type, String ip, int port, boolean multicast);
    static public native int XmppCommSetTURNUsernamePassword(String username, String password);    
    static public native int XmppCommSetPresence(String presence, String status);    
    static public native int XmppCommPutSignalPort(int port);
	static public native int XmppCommPutFileTransferPort(int port);
    static public native int XmppCommGetSignalPort();
	static public native int XmppCommGetFileTransferPort();

    static public native int XmppCommPutDomain(String domain);
    static public native int XmppCommPutHashedPassword(String password);
    static public native String XmppCommGetHashedPassword();
    static public native int XmppCommPutIgnoreResource(boolean ignore);
    static public native boolean XmppCommGetIgnoreResource();
    
    /**
     * Sends a raw XML string through the native library. XmppCommOnXML is the relay that hands XML
     * strings to the handler's Fire_OnXML.
     */
    static public native int XmppCommSendXML(String xml);
    
    //
    //	Contact functions -----------------------------------------------------------------------------------------
    //
    static public native int XmppCommPutContactDisplayName(String jid, String displayName);
    /**
     * Contact calls identify a contact by a jid string, and the contact relays below, such as
     * XmppCommOnUpdateContactState, use a jid parameter of the same name.
     */
    static public native int XmppCommAddContact(String jid, String nickname, String groupName, String firstName, String lastName);
	static public native int XmppCommAddContactGroup(String jid, String groupName);
	static public native int XmppCommRemoveContactGroup(String jid, String groupName);
	static public native int XmppCommChangeGroupName(String groupName, String newGroupName, String nickname);
	static public native int XmppCommRemoveContact(String jid);
	static public native int XmppCommGuestAddContactResponse(String jid, boolean grant);
	static public native int XmppCommAddContactResponse(String jid, boolean grant);
	static public native int XmppCommPutAllowViewMyState(String jid, boolean allow);
	static public native int XmppCommPutSeeContactState(String jid, boolean allow);
	static public native int XmppCommSendPresence(String presence);
	static public native int XmppCommSendPresence2(String presence, String status, String nickname);
    static public native int XmppCommRetrieveContactProfile(String jid);
    static public native int XmppCommRetrieveOfflineMessage(String jid);
    static public native int XmppCommRemoveOfflineMessage(String jid, String msgId);
    static public native int XmppCommRequestFile(String jid, String fileName);
    /**
     * These query and control calls are keyed by an int transferId. The relays
     * XmppCommOnFileTransferRequest, XmppCommOnFileTransferUpdate and XmppCommOnFileRequest give
     * the handler an int of the same name.
     */
    static public native int XmppCommGetTransferSize(int transferId);
    static public native int XmppCommGetTransferProgress(int transferId);
    static public native String XmppCommGetTransferPartner(int transferId);
    static public native String XmppCommGetTransferFile(int transferId);
    static public native String XmppCommGetTransferState(int transferId);
    static public native boolean XmppCommIsInbound(int transferId);
    static public native int XmppCommCancelFileTransfer(int transferId);
    static public native int XmppCommAcceptFileTransfer(int transferId, String destFile, boolean mobileNetwork);
    static public native int XmppCommAcceptFileRequest(int transferId, String publicFolder, boolean mobileNetwork);
    static public native int XmppCommSendFile(String jid, String fileName);

    //
    //	Privacy functions -----------------------------------------------------------------------------
    //
    static public native int XmppCommPutBlockContactMessage(String jid, boolean block);
    static public native int XmppCommAddBlock(String jid);
    static public native int XmppCommRemoveBlock(String jid);
    
    //
    //	Chat session functions --------------------------------------------------------------------
    //
    static public native int XmppCommSendChatMessage(int sessionId, String jid, String body);
    static public native int XmppCommSendChatMessageHTML(int sessionId, String jid, String body, String html);
    static public native int XmppCommSendTypingEvent(int sessionId, String jid, boolean isTyping);
	/**
	 * Group calls take one sessionId and the participants as a String[] of jids, and the array
	 * goes to native code as passed.
	 */
	static public native int XmppCommSendExitChat(int sessionId, String[] jids);
    static public native int XmppCommSendMulticastMessage(int sessionId, String[] jids, String body);
    static public native int XmppCommSendMulticastMessageHTML(int sessionId, String[] jids, String body, String html);
    static public native int XmppCommSendEmotiphon(int sessionId, String jid, String type);
    /**
     * The array is built in native code, which decides its contents and whether it can be null or
     * empty.
     */
    static public native String[] XmppCommGetChatSessionParticipants(int sessionId);
    
    //
    //	Private / Public data ------------------------------------------------------------------------------
    //
    static public native int XmppCommStorePrivateData(String nodeName, String ns, String data);
    /**
     * Returns only an int. A data string with matching nodeName and ns parameters reaches the
     * handler through XmppCommOnPrivateDataRetrieved.
     */
    static public native int XmppCommRetrievePrivateData(String nodeName, String ns);
    
	//
	//	Query functions ---------------------------------------------------------------------------------------
	//
	static public native String[] XmppCommGetContactGroupList(String jid);
	
	static public native String[] XmppCommGetAllowList();
	static public native String[] XmppCommGetBlockList();
	static public native boolean XmppCommGetSeeContactState(String jid);
	static public native boolean XmppCommGetAllowViewMyState(String jid);
	static public native boolean XmppCommGetBlockContactMessage(String jid);
	
	/**
	 * Java keeps no copy of the contact list or block list, so each of these queries asks native
	 * code.
	 */
	static public native String[] XmppCommGetContactList();
	static public native String[] XmppCommGetContactListInGroup(String groupName);
	static public native String[] XmppCommGetContactResource(String jid);
	static public native String XmppCommGetContactDisplayName(String jid);
	static public native String XmppCommGetAvatar();
	static public native int XmppCommPutAvatar(String file);
	static public native String XmppCommGetPresenceState();
	static public native String XmppCommGetPresenceStatus();
    static public native boolean XmppCommGetIsSubscriptionPending(String jid);
    static public native boolean XmppCommIsInContactList(String jid);

    //
    //	Event Handlers for external apps ------------------------------------------------
    //
    static public void XmppCommOnLoginResponse(int error)
    {
    	// The int error goes to the handler as is, with no mapping to a message or exception here.
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnLoginResponse(error);
    }    

    static public void XmppCommOnCreateAccountResponse(int error)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnCreateAccountResponse(error);
    }    
    
    /**
     * The description string is forwarded unchanged, including a null if one is passed in.
     */
    static public void XmppCommOnError(String description)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnError(description);
    }

    static public void XmppCommOnXML(String xml)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnXML(xml);
    }

    //	Contact
    static public void XmppCommOnUpdateContactList()
    {
    	// This relay carries no arguments, so a handler that needs the list has to fetch it, for
    	// example with XmppCommGetContactList.
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnUpdateContactList();
    }

    static public void XmppCommOnUpdateBlockList()
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnUpdateBlockList();
    }

    /**
     * The final modifiers on jid and state make no difference to callers, and both strings are
     * forwarded as received.
     */
    static public void XmppCommOnUpdateContactState(final String jid, final String state)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnUpdateContactState(jid, state);
    }

    static public void XmppCommOnUpdateContactNickname(String jid, String nickname)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnUpdateContactNickname(jid, nickname);
    }
    
    static public void XmppCommOnConnectionLost()
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnConnectionLost();
    }

    static public void XmppCommOnUpdateMyResource()
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnUpdateMyResource();
    }

    static public void XmppCommOnUpdateMyNickname(String nickname)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnUpdateMyNickname(nickname);
    }

    /**
     * All four strings go to Fire_OnAutoUpdate in the order they arrive: levelMandatory, levelOld,
     * levelRecommended, then fileEndpoint.
     */
    static public void XmppCommOnAutoUpdate(String levelMandatory, String levelOld,	String levelRecommended, String fileEndpoint)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnAutoUpdate(levelMandatory, levelOld, levelRecommended, fileEndpoint);
    }

    static public void XmppCommOnAddContactRequest(String jid, String nick)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnAddContactRequest(jid, nick);
    }

    static public void XmppCommOnAvatarDownloaded(String jid, String file)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnAvatarDownloaded(jid, file);
    }

	//	MultiCast
    static public void XmppCommOnMulticastMessage(int sessionId, String jid, String emsg, String html, int numJids, String[] jids)
    {
    	// numJids is forwarded alongside jids and is not compared with jids.length. If numJids is
    	// 3 and the array has two elements, the handler receives both values exactly as given.
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnMulticastMessage(sessionId, jid, emsg, html, numJids, jids);
    }

	// Chat session
	static public void XmppCommOnChatMessage(int sessionId, String jid, String emsg, String html)
	{
		// Delivers the body in two forms, plain emsg and html, which match the body and html
		// arguments of XmppCommSendChatMessageHTML.
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnChatMessage(sessionId, jid, emsg, html);
	}

    static public void XmppCommOnTypingEvent(int sessionId, String jid, boolean typingEvent)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnTypingEvent(sessionId, jid, typingEvent);
    }

    static public void XmppCommOnEmotiphonEvent(int sessionId, String jid, String type)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnEmotiphonEvent(sessionId, jid, type);
    }
    
    static public void XmppCommOnExitChat(int sessionId, String jid)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnExitChat(sessionId, jid);
    }

	/**
	 * Only the sessionId is forwarded, so from this call alone the handler cannot tell which
	 * message in the session was acknowledged.
	 */
	static public void XmppCommChatMessageAcknowledged(int sessionId)
	{
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnChatMessageAcknowledged(sessionId);
	}

    /**
     * numMessages is forwarded as an int count together with a single emsg and html pair.
     */
    static public void XmppCommOnOfflineMessage(String jid, int numMessages, String emsg, String html)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnOfflineMessage(jid, numMessages, emsg, html);
    }

    static public void XmppCommOnOfflineMessageHeadline(String jid, int numMessages)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnOfflineMessageHeadline(jid, numMessages);
    }

    static public void XmppCommOnHeadlineMessage(String timeStamp, String emsg)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnHeadlineMessage(timeStamp, emsg);
    }

    /**
     * These three transfer relays pass only the transferId. Size, progress, partner, file and
     * state are read through the matching XmppCommGetTransfer queries.
     */
    static public void XmppCommOnFileTransferRequest(int transferId)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnFileTransferRequest(transferId);
    }

    static public void XmppCommOnFileTransferUpdate(int transferId)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnFileTransferUpdate(transferId);
    }

    static public void XmppCommOnFileRequest(int transferId)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnFileRequest(transferId);
    }

    //	Private
    static public void XmppCommOnPrivateDataRetrieved(String nodeName, String ns, String data)
    {
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnPrivateDataRetrieved(nodeName, ns, data);
    }

    //	Profile
    static public void XmppCommOnContactProfile(final String jid, final String fullName, final String nickName, final String firstName, final String lastName, final String mobile, final String phone, final String address, final String country, final String city, final String file, final String emailAddresses)
    {
    	// The twelve profile strings are forwarded by position, so adding or reordering a field
    	// needs the same change in this signature and in Fire_OnContactProfile.
    	if (xmppEventHandler != null)
    		xmppEventHandler.Fire_OnContactProfile(jid, fullName, nickName, firstName, lastName, mobile, phone, address, country, city, file, emailAddresses);
    }

}
