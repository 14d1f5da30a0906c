// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.settings;

/** A control bound to a key: pressed while its key is held. */
public class KeyBinding {

    private final int keyCode;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** The stand-in has no keyboard, so no key is ever held. */
    public boolean func_151470_d() {
        return false;
    }

    public int func_151463_i() {
        return keyCode;
    }
}
