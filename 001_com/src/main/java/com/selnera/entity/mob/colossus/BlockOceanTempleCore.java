/*
 * Lets a player summon the prismarine colossus once from the core block of an ocean temple. A
 * right-click on the server tries activation and reports any failure in chat. Unless the config
 * requires interaction, the server tile also looks every 20 ticks for a player within 5 blocks and
 * tries activation without messages. Activation checks, in order, the player, whether the core is
 * spent, progression, encounter room, the intact temple and a safe spawn spot. Only then does it
 * spawn the boss above the block. The activated flag is saved to NBT and sent to clients together
 * with the configured display scale.
 */
package com.selnera.entity.mob.colossus;

import com.selnera.config.ColossusConfig;
import com.selnera.world.gen.structure.OceanTempleGenerator;
import com.selnera.world.progression.BossProgression;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;

/**
 * Core block of the ocean temple; activating it summons the prismarine colossus.
 */
public final class BlockOceanTempleCore extends BlockContainer {

    BlockOceanTempleCore() {
        super(Material.field_151576_e);
        func_149663_c("ocean_temple_core").func_149658_d("hbm:brick_jungle_circle").func_149722_s()
                .func_149752_b(6000000.0F).func_149715_a(0.8F);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new Tile();
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side,
                                 float hx, float hy, float hz) {
        // Only the server runs activation, but both sides return true so the click counts as
        // handled on the client as well.
        if (!world.field_72995_K) {
            TileEntity tile = world.func_147438_o(x, y, z);
            if (tile instanceof Tile) {
                ((Tile) tile).activate(player, true);
            }
        }
        return true;
    }

    public static final class Tile extends TileEntity {

        /**
         * Persisted and synced to clients; once true, the core is spent and stops polling for
         * nearby players.
         */
        private boolean activated;
        /**
         * Guards against re-entry while the spawn call is in progress; it is cleared in a finally
         * block, so it cannot stay stuck after an exception.
         */
        private boolean activating;
        /**
         * Stays 1 until a description packet sets it on the client; the server never changes it.
         */
        private float displayScale = 1F;

        public boolean isActivated() {
            return activated;
        }

        public float getDisplayScale() {
            return displayScale;
        }

        @Override
        public boolean canUpdate() {
            // A tile in a world with no world set yet reports true; on the client it never ticks,
            // and it stops ticking once activated or when interaction is required.
            return !activated && !ColossusConfig.requireTempleInteraction
                    && (field_145850_b == null || !field_145850_b.field_72995_K);
        }

        @Override
        public void func_145845_h() {
            // Rechecks the same conditions each tick, because activated and the config can change
            // while the tile is still ticking.
            if (field_145850_b.field_72995_K || activated || ColossusConfig.requireTempleInteraction) return;
            // Proximity activation is tried once per second: at world time 40 it checks, at 41 to
            // 59 it skips.
            if (!BossProgression.Boss.PRISMARINE_COLOSSUS.isEnabled() || (field_145850_b.func_82737_E() % 20L) != 0L) return;
            // Looks for the nearest player within 5 blocks of the point centred one block above
            // the core, where the boss would stand.
            EntityPlayer player = field_145850_b.func_72977_a(field_145851_c + 0.5D, field_145848_d + 1, field_145849_e + 0.5D, 5.0D);
            if (player != null) activate(player, false);
        }

        private void activate(EntityPlayer player, boolean notify) {
            // Dead players, fake players and re-entrant calls are dropped silently, even for a
            // right-click.
            if (activating || !player.func_70089_S() || player instanceof FakePlayer) return;
            if (activated) {
                message(player, notify, "colossus.activation.spent"); return;
            }
            // A progression block has its own notification instead of a translated key, and it is
            // also only sent when notify is true.
            if (!EntityPrismarineColossus.progressionAllowsActivation(field_145850_b)) {
                if (notify) EntityPrismarineColossus.notifyProgressionBlock(player);
                return;
            }
            if (!ColossusEncounters.get(field_145850_b).room()) {
                message(player, notify, "colossus.activation.unavailable"); return;
            }
            if (!OceanTempleGenerator.isCompleteAt(field_145850_b, field_145851_c, field_145848_d, field_145849_e)) {
                message(player, notify, "colossus.activation.incomplete"); return;
            }
            EntityPrismarineColossus boss = new EntityPrismarineColossus(field_145850_b);
            // The boss is centred one block above the core with zero yaw and pitch, and the spot
            // is checked before anything is committed.
            boss.func_70012_b(field_145851_c + 0.5D, field_145848_d + 1, field_145849_e + 0.5D, 0F, 0F);
            if (!boss.safeSpawn()) {
                message(player, notify, "colossus.activation.obstructed"); return;
            }
            activating = true;
            try {
                // If the world refuses the entity, for example because the join handler cancels it
                // when admission fails, the boss is marked dead and activated stays false, so the
                // core can be tried again.
                if (!field_145850_b.func_72838_d(boss)) {
                    boss.func_70106_y();
                    message(player, notify, "colossus.activation.unavailable");
                    return;
                }
                activated = true;
                // Marks the tile for saving and flags the block for an update, so clients receive
                // the new activated state through the description packet.
                func_70296_d();
                field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
                // A volume of zero or less disables the sound.
                if (ColossusConfig.volume > 0F) boss.func_85030_a("mob.irongolem.throw", ColossusConfig.volume, .7F);
            } finally {
                activating = false;
            }
        }

        /**
         * Centralises the notify rule, so that proximity activation never sends chat.
         */
        private static void message(EntityPlayer player, boolean notify, String key) {
            if (notify) player.func_145747_a(new ChatComponentTranslation(key));
        }

        @Override
        public AxisAlignedBB getRenderBoundingBox() {
            // The render box spans from 16 blocks before to 17 blocks past the core on X and Z,
            // covering the core block plus 16 on each side, and 46 blocks up from the core.
            return AxisAlignedBB.func_72330_a(field_145851_c - 16, field_145848_d, field_145849_e - 16,
                    field_145851_c + 17, field_145848_d + 46, field_145849_e + 17);
        }

        @Override
        public void func_145839_a(NBTTagCompound nbt) {
            super.func_145839_a(nbt);
            // Only the flag is persisted; the scale is not saved, because each description packet
            // reads it from the config.
            activated = nbt.func_74767_n("Activated");
        }

        @Override
        public void func_145841_b(NBTTagCompound nbt) {
            super.func_145841_b(nbt);
            nbt.func_74757_a("Activated", activated);
        }

        @Override
        public Packet func_145844_m() {
            NBTTagCompound nbt = new NBTTagCompound();
            nbt.func_74757_a("Activated", activated);
            nbt.func_74776_a("Scale", ColossusConfig.scale);
            return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, nbt);
        }

        @Override
        public void onDataPacket(NetworkManager network, S35PacketUpdateTileEntity packet) {
            NBTTagCompound nbt = packet.func_148857_g();
            // Replaces both client fields; a packet without a Scale tag would read 0 as the scale.
            activated = nbt.func_74767_n("Activated");
            displayScale = nbt.func_74760_g("Scale");
        }
    }
}
