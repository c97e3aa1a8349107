/*
 * Holds the account answer from the API. Most fields are only read, but the account type and the
 * membership fields have setters, so they can be changed after parsing.
 */
package net.garmelor.entity.net;

/**
 * The user's account as the server answers it and the app caches it (AccountManager, key_account_info).
 * active is the membership the app grants; serverActive / googleMember say where it comes from.
 */
public class AccountInfo {
    private String id;
    private String name;
    private String email;
    private String avatarUrl;
    private String googleId;
    /** "login", "not login", "wx", "tmp" */
    private String accountType;
    private boolean active;
    private boolean serverActive;
    private boolean googleMember;
    /** "inapp", "subscription", "server_active" or "none" */
    private String membershipSource;
    private long expired;
    private GoogleOrderStatusInfo googleOrderStatusInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isLogin() {
        // Returns false for null, "" or "not login"; any other type, including "tmp" or "wx",
        // counts as logged in. For example, accountType "tmp" gives true.
        return accountType != null && !accountType.isEmpty() && !"not login".equals(accountType);
    }

    /**
     * active is stored rather than derived, so setting serverActive or googleMember leaves
     * isActive unchanged.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isServerActive() {
        return serverActive;
    }

    public void setServerActive(boolean serverActive) {
        this.serverActive = serverActive;
    }

    public boolean isGoogleMember() {
        return googleMember;
    }

    public void setGoogleMember(boolean googleMember) {
        this.googleMember = googleMember;
    }

    public String getMembershipSource() {
        return membershipSource;
    }

    public void setMembershipSource(String membershipSource) {
        this.membershipSource = membershipSource;
    }

    public long getExpired() {
        return expired;
    }

    public GoogleOrderStatusInfo getGoogleOrderStatusInfo() {
        return googleOrderStatusInfo;
    }

    public void setGoogleOrderStatusInfo(GoogleOrderStatusInfo googleOrderStatusInfo) {
        this.googleOrderStatusInfo = googleOrderStatusInfo;
    }
}
