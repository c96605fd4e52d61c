/*
 * Declares an empty final class in the app package, with no members.
 */
package com.zalvanor.mahjongunlimitedad;

public final /* synthetic */ class MainActivity$$ExternalSyntheticApiModelOutline0 {
}
