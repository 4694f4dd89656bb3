/*
 * Serializable record of one peer's identity and presence: names, address, version, group, session
 * key, token, avatar path, email, several flags and status texts. copyFrom overwrites every field
 * from another profile through its getters; the remaining methods are plain accessors.
 */
package unnamed;

import java.io.Serializable;

public class PeerProfile implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized profiles readable after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * nickname, address, deviceName and userName start as null, so their getters return null until
	 * set; the other strings start empty.
	 */
	private String nickname = null;
	/**
	 * address and groupName are public and can also be written directly, bypassing the setters.
	 */
	public String address = null;
	private String deviceName = null;
	private String userName = null;
	private String version = "";
	public String groupName = "";
	private String sessionKey = "";
	private String token = "";
	private String avatarPath = "";
	private String email = "";
	/**
	 * Only visible starts true; enabled, hidden and online start false.
	 */
	private boolean enabled = false;
	private boolean hidden = false;
	private boolean visible = true;
	private boolean online = false;
	private String status = "";
	private String statusText = "";
	private String signature = "";
	private String description = "";
	
	public void copyFrom(PeerProfile other) {
		// String values are shared by reference; since strings are immutable, later setter calls
		// on other do not reach this profile.
		nickname = other.getNickname();
		address = other.getAddress();
		deviceName = other.getDeviceName();
		userName = other.getUserName();
		version = other.getVersion();
		groupName = other.getGroupName();
		sessionKey = other.getSessionKey();
		avatarPath = other.getAvatarPath();
		email = other.getEmail();
		enabled = other.isEnabled();
		hidden = other.isHidden();
		visible = other.isVisible();
		online = other.isOnline();
		status = other.getStatus();
		statusText = other.getStatusText();
		signature = other.getSignature();
		description = other.getDescription();
		// All eighteen fields are overwritten, including null values taken from other.
		token = other.getToken();
		return;
	}
	

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
