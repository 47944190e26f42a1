/*
 * Declares an empty final class with no fields or methods.
 */
package com.privoza.android.dcg_utils;

public final class DCGAppChecks$$ExternalSyntheticApiModelOutline0 {

}
