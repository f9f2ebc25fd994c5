/*
 * Stand-in for Matisse (com.zhihu.matisse): the kinds of media the picker may offer. The system
 * picker that stands in for Matisse's own grid filters by these MIME types.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    IMAGE("image/*"),
    VIDEO("video/*");

    final String mMimeType;

    MimeType(String mimeType) {
        mMimeType = mimeType;
    }

    /** Images and videos. */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    /** Images only. */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }
}
