/*
 * Wraps the token string that getToken and refreshToken return.
 */
package net.garmelor.entity;

public class TokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
