package com.dorronor.shbstaff.model;

/**
 * The answer of "magic/privacy": the addresses of the protocol pages and the text shown on first
 * launch.
 */
public class ProtocolModel {
    private String privacy_protocol;
    private String privacy_policy;
    private String protocol;
    private String privacy_protocol_content;

    public String getPrivacy_protocol() {
        return privacy_protocol;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getPrivacy_protocol_content() {
        return privacy_protocol_content;
    }
}
