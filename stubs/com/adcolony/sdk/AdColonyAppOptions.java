/*
 * Keeps only privacy flags and consent strings; AdColony's real class holds many more options.
 */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AdColony's options: the privacy settings it keeps per privacy framework.
 */
public class AdColonyAppOptions {
    private final Map<String, Boolean> mFrameworkRequired = new HashMap<>();
    private final Map<String, String> mConsentStrings = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        mFrameworkRequired.put(framework, required);
        return this;
    }

    public boolean getPrivacyFrameworkRequired(String framework) {
        return Boolean.TRUE.equals(mFrameworkRequired.get(framework));
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        mConsentStrings.put(framework, consent);
        return this;
    }

    public String getPrivacyConsentString(String framework) {
        return mConsentStrings.get(framework);
    }
}
