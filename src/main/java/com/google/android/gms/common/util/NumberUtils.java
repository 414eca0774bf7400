/*
 * Parses a hexadecimal string into a long, reading a full 16-digit input as a raw 64-bit pattern,
 * so "ffffffffffffffff" yields -1.
 */
package com.google.android.gms.common.util;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
@VisibleForTesting
public class NumberUtils {
    private NumberUtils() {
    }

    @RecentlyNonNull
    @KeepForSdk
    public static long parseHexLong(@RecentlyNonNull String value) {
        // Longer input is rejected even when it has leading zeros.
        if (value.length() > 16) {
            int length = String.valueOf(value).length();
            throw new NumberFormatException(new StringBuilder(length + 37).append("Invalid input: ").append(value).append(" exceeds 16 characters").toString());
        } else if (value.length() == 16) {
            // Parse the two 32-bit halves separately so values above Long.MAX_VALUE don't overflow
            return (Long.parseLong(value.substring(8), 16) | (Long.parseLong(value.substring(0, 8), 16) << 32)) & (-1);
        } else {
            // Fewer than 16 digits always fits as a signed parse, so "ff" gives 255; a leading
            // sign is passed through to Long.parseLong.
            return Long.parseLong(value, 16);
        }
    }
}
