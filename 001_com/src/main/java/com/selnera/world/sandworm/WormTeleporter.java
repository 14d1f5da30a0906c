/*
 * Moves a player to fixed coordinates. If the dimension differs, transfer goes through this
 * teleporter, then sets the position and clears motion and fall distance. The overrides place the
 * entity at the stored point and return false for both portal search and creation.
 */
package com.selnera.world.sandworm;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

/** Teleporter that places entities at fixed coordinates without building or searching for portals. */
public final class WormTeleporter extends Teleporter {

    private final double x, y, z;

    public WormTeleporter(WorldServer w, double x, double y, double z) {
        super(w);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void func_77185_a(Entity e, double ox, double oy, double oz, float yaw) {
        // The passed coordinates are ignored; the stored ones are used with pitch 0.
        e.func_70012_b(x, y, z, yaw, 0);
    }

    @Override
    public boolean func_77184_b(Entity e, double x, double y, double z, float yaw) {
        return false;
    }

    @Override
    public boolean func_85188_a(Entity e) {
        return false;
    }

    public static void transfer(EntityPlayerMP p, WorldServer dw, double x, double y, double z) {
        // This runs before any move. func_147364_a then runs on both paths, so a transfer within
        // the same dimension still relocates the player.
        p.func_70078_a(null);
        if (p.field_71093_bK != dw.field_73011_w.field_76574_g) {
            p.field_71133_b.func_71203_ab().transferPlayerToDimension(p, dw.field_73011_w.field_76574_g, new WormTeleporter(dw, x, y, z));
        }
        p.field_71135_a.func_147364_a(x, y, z, p.field_70177_z, 0);
        p.field_70159_w = p.field_70181_x = p.field_70179_y = 0.0;
        p.field_70143_R = 0.0F;
    }
}
