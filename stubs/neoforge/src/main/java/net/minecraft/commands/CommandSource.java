// Stand-in for the game's CommandSource (who receives command feedback).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    CommandSource NULL = new CommandSource() {
        @Override public void sendSystemMessage(Component message) {
        }

        @Override public boolean acceptsSuccess() { return false; }

        @Override public boolean acceptsFailure() { return false; }

        @Override public boolean shouldInformAdmins() { return false; }
    };

    void sendSystemMessage(Component message);

    boolean acceptsSuccess();

    boolean acceptsFailure();

    boolean shouldInformAdmins();
}
