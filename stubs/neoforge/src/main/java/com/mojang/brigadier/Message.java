// Stand-in for brigadier's Message (brigadier is not served on Maven Central's usual coordinates here).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
