package com.pd.clock.http.response;

/**
 * Gson fills this class by field name from {"access_token", "expires_in", "refresh_token"}; this
 * response has no code/msg wrapper.
 */
public class XMAccessTokenResp {

    private String access_token;
    /**
     * Lifetime of access_token.
     */
    private int expires_in;
    private String refresh_token;
}
