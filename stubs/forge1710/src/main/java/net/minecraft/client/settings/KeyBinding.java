// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

/** A control bound to a key: pressed while its key is held. */
public class KeyBinding {

    private static final List<KeyBinding> keybindArray = new ArrayList<>();
    private final int keyCode;
    private boolean pressed;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
        keybindArray.add(this);
    }

    /** The keyboard's report that a key went down or up. */
    public static void func_74510_a(int keyCode, boolean down) {
        for (KeyBinding binding : keybindArray) if (binding.keyCode == keyCode) binding.pressed = down;
    }

    public boolean func_151470_d() {
        return pressed;
    }

    public int func_151463_i() {
        return keyCode;
    }
}
