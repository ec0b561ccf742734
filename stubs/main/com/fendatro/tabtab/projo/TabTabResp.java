package com.fendatro.tabtab.projo;

/**
 * Stand-in for the TabTab sign-in SDK's access token (see TabTabApi): kid names the token,
 * mac_key is its key; the platform server's extAuth takes them.
 */
public class TabTabResp {
    private final String kid;
    private final String macKey;

    public TabTabResp(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }

    public String getKid() {
        return kid;
    }

    public String getMacKey() {
        return macKey;
    }
}
