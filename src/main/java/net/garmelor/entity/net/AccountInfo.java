package net.garmelor.entity.net;

/** The signed-in account and its Pro membership, as the app's server sends it and as it is cached. */
public class AccountInfo {
    private String accountType;
    private boolean active;

    public boolean isLogin() {
        return accountType != null && !accountType.isEmpty() && !"not login".equals(accountType);
    }

    public boolean isActive() {
        return active;
    }
}
