/*
 * Unlike the library's Scope, this one has no getScopeUri.
 */
package com.google.android.gms.common.api;

import java.io.Serializable;

/**
 * Stand-in for Play services' OAuth scope.
 */
public final class Scope implements Serializable {
    private final String mScopeUri;

    public Scope(String scopeUri) {
        mScopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && mScopeUri.equals(((Scope) o).mScopeUri);
    }

    @Override
    public int hashCode() {
        return mScopeUri.hashCode();
    }
}
