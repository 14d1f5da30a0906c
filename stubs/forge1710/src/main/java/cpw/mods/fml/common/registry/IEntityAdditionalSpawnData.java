// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common.registry;

import io.netty.buffer.ByteBuf;

/** An entity that sends extra data with its spawn to the client. */
public interface IEntityAdditionalSpawnData {

    void writeSpawnData(ByteBuf buffer);

    void readSpawnData(ByteBuf additionalData);
}
