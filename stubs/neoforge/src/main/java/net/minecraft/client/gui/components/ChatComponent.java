// Stand-in for the game's chat: each message is printed to standard output.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<String> messages = new ArrayList<>();

    public void addMessage(Component message) {
        String s = message.getString();
        messages.add(s);
        System.out.println(s);
    }
}
