#!/usr/bin/env python3
"""Rewrites, in the given class files, references to support-library classes that the AARs were compiled against
into their androidx names (what Gradle's Jetifier does when it builds an app): the constant pool's UTF-8 entries
are rewritten, the rest of each file is kept byte for byte."""
import struct, sys

MAP = {
    "android/support/annotation/": "androidx/annotation/",
    "android/support/design/widget/AppBarLayout": "com/google/android/material/appbar/AppBarLayout",
    "android/support/design/widget/CoordinatorLayout": "androidx/coordinatorlayout/widget/CoordinatorLayout",
    "android/support/v4/content/ContextCompat": "androidx/core/content/ContextCompat",
    "android/support/v4/view/NestedScrollingChildHelper": "androidx/core/view/NestedScrollingChildHelper",
    "android/support/v4/view/NestedScrollingChild": "androidx/core/view/NestedScrollingChild",
    "android/support/v4/view/NestedScrollingParentHelper": "androidx/core/view/NestedScrollingParentHelper",
    "android/support/v4/view/NestedScrollingParent": "androidx/core/view/NestedScrollingParent",
    "android/support/v4/view/ScrollingView": "androidx/core/view/ScrollingView",
    "android/support/v4/view/ViewCompat": "androidx/core/view/ViewCompat",
    "android/support/v4/view/ViewPager": "androidx/viewpager/widget/ViewPager",
    "android/support/v4/widget/NestedScrollView": "androidx/core/widget/NestedScrollView",
    "android/support/v7/widget/RecyclerView": "androidx/recyclerview/widget/RecyclerView",
}
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(path):
    data = open(path, "rb").read()
    if b"android/support/" not in data:
        return
    out, pos = bytearray(data[:10]), 10
    count = struct.unpack(">H", data[8:10])[0]
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n]
            for old in sorted(MAP, key=len, reverse=True):
                s = s.replace(old.encode(), MAP[old].encode())
            out += bytes([1]) + struct.pack(">H", len(s)) + s
            pos += 3 + n
        else:
            out += data[pos:pos + 1 + SIZES[tag]]
            pos += 1 + SIZES[tag]
            i += tag in (5, 6)
        i += 1
    out += data[pos:]
    open(path, "wb").write(bytes(out))


for p in sys.argv[1:]:
    jetify(p)
