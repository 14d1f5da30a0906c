// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package com.mojang.authlib.minecraft;

/** A texture named by a profile. */
public class MinecraftProfileTexture {

    public enum Type { SKIN }
}
