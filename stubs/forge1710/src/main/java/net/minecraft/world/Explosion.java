// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public class Explosion {
    public boolean field_77286_a, field_82755_b = true;
    public double field_77284_b, field_77285_c, field_77282_d;
    public Entity field_77283_e;
    public float field_77280_f;
    public List field_77281_g = new ArrayList();
    private final World worldObj;
    private final Random explosionRNG = new Random();

    public Explosion(World world, Entity exploder, double x, double y, double z, float size) {
        worldObj = world; field_77283_e = exploder; field_77280_f = size; field_77284_b = x; field_77285_c = y; field_77282_d = z;
    }

    /** Casts rays from the centre; every block a ray reaches with strength left is affected. Then hurts and pushes the entities around. */
    public void func_77278_a() {
        float size = field_77280_f;
        Set<ChunkPosition> hit = new HashSet<ChunkPosition>();
        for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++) for (int k = 0; k < 16; k++) {
            if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
            double dx = i / 15.0F * 2.0F - 1.0F, dy = j / 15.0F * 2.0F - 1.0F, dz = k / 15.0F * 2.0F - 1.0F;
            double l = Math.sqrt(dx * dx + dy * dy + dz * dz);
            dx /= l; dy /= l; dz /= l;
            float strength = field_77280_f * (0.7F + worldObj.field_73012_v.nextFloat() * 0.6F);
            double x = field_77284_b, y = field_77285_c, z = field_77282_d;
            for (; strength > 0.0F; strength -= 0.22500001F) {
                int bx = MathHelper.func_76128_c(x), by = MathHelper.func_76128_c(y), bz = MathHelper.func_76128_c(z);
                Block b = worldObj.func_147439_a(bx, by, bz);
                if (b.func_149688_o() != Material.field_151579_a) {
                    // Minecraft asks the exploding entity for the resistance when there is one,
                    // which lets the entity change the value; this stub always asks the block.
                    float resistance = field_77283_e != null ? b.getExplosionResistance(field_77283_e, worldObj, bx, by, bz, field_77284_b, field_77285_c, field_77282_d) : b.getExplosionResistance(null, worldObj, bx, by, bz, field_77284_b, field_77285_c, field_77282_d);
                    strength -= (resistance + 0.3F) * 0.3F;
                }
                if (strength > 0.0F && (field_77283_e == null || b.canEntityDestroy(worldObj, bx, by, bz, field_77283_e))) hit.add(new ChunkPosition(bx, by, bz));
                x += dx * 0.30000001192092896D; y += dy * 0.30000001192092896D; z += dz * 0.30000001192092896D;
            }
        }
        field_77281_g.addAll(hit);
        field_77280_f *= 2.0F;
        int x1 = MathHelper.func_76128_c(field_77284_b - field_77280_f - 1.0D), x2 = MathHelper.func_76128_c(field_77284_b + field_77280_f + 1.0D);
        int y1 = MathHelper.func_76128_c(field_77285_c - field_77280_f - 1.0D), y2 = MathHelper.func_76128_c(field_77285_c + field_77280_f + 1.0D);
        int z1 = MathHelper.func_76128_c(field_77282_d - field_77280_f - 1.0D), z2 = MathHelper.func_76128_c(field_77282_d + field_77280_f + 1.0D);
        List<Entity> entities = worldObj.func_72839_b(field_77283_e, AxisAlignedBB.func_72330_a(x1, y1, z1, x2, y2, z2));
        ForgeEventFactory.onExplosionDetonate(worldObj, this, entities, field_77280_f);
        Vec3 centre = Vec3.func_72443_a(field_77284_b, field_77285_c, field_77282_d);
        for (Entity e : entities) {
            double d = e.func_70011_f(field_77284_b, field_77285_c, field_77282_d) / field_77280_f;
            if (d > 1.0D) continue;
            double dx = e.field_70165_t - field_77284_b, dy = e.field_70163_u + e.func_70047_e() - field_77285_c, dz = e.field_70161_v - field_77282_d;
            double l = MathHelper.func_76133_a(dx * dx + dy * dy + dz * dz);
            if (l == 0.0D) continue;
            dx /= l; dy /= l; dz /= l;
            double impact = (1.0D - d) * exposure(centre, e.field_70121_D);
            e.func_70097_a(DamageSource.func_94539_a(this), (int) ((impact * impact + impact) / 2.0D * 8.0D * field_77280_f + 1.0D));
            // Minecraft reduces this push by the target's blast protection and records each pushed
            // player for its client; this stub adds the full impact and records nothing.
            e.field_70159_w += dx * impact; e.field_70181_x += dy * impact; e.field_70179_y += dz * impact;
        }
        field_77280_f = size;
    }

    /** How much of the box the centre sees (0..1). */
    private float exposure(Vec3 centre, AxisAlignedBB box) {
        double sx = 1.0D / ((box.field_72336_d - box.field_72340_a) * 2.0D + 1.0D), sy = 1.0D / ((box.field_72337_e - box.field_72338_b) * 2.0D + 1.0D), sz = 1.0D / ((box.field_72334_f - box.field_72339_c) * 2.0D + 1.0D);
        int seen = 0, all = 0;
        for (float i = 0.0F; i <= 1.0F; i += sx) for (float j = 0.0F; j <= 1.0F; j += sy) for (float k = 0.0F; k <= 1.0F; k += sz) {
            Vec3 p = Vec3.func_72443_a(box.field_72340_a + (box.field_72336_d - box.field_72340_a) * i, box.field_72338_b + (box.field_72337_e - box.field_72338_b) * j, box.field_72339_c + (box.field_72334_f - box.field_72339_c) * k);
            if (worldObj.func_72933_a(p, centre) == null) ++seen;
            ++all;
        }
        return all == 0 ? 0.0F : (float) seen / all;
    }

    /** Removes the affected blocks (dropping some of them) if smoking, and sets fires if flaming. */
    public void func_77279_a(boolean particles) {
        // Minecraft plays the explosion sound and spawns particles at the start of this method;
        // this stub does neither and ignores its argument.
        if (field_82755_b) for (Object o : field_77281_g) {
            ChunkPosition p = (ChunkPosition) o;
            Block b = worldObj.func_147439_a(p.field_151329_a, p.field_151327_b, p.field_151328_c);
            if (b.func_149688_o() == Material.field_151579_a) continue;
            if (b.func_149659_a(this)) b.func_149690_a(worldObj, p.field_151329_a, p.field_151327_b, p.field_151328_c, worldObj.func_72805_g(p.field_151329_a, p.field_151327_b, p.field_151328_c), 1.0F / field_77280_f, 0);
            // Forge's Minecraft calls the block's onBlockExploded hook here, which by default does
            // this step and the next; this stub does both directly, so a block that overrides the
            // hook is not asked.
            worldObj.func_147465_d(p.field_151329_a, p.field_151327_b, p.field_151328_c, net.minecraft.init.Blocks.field_150350_a, 0, 3);
            b.func_149723_a(worldObj, p.field_151329_a, p.field_151327_b, p.field_151328_c, this);
        }
        if (!field_77286_a) return;
        for (Object o : field_77281_g) {
            ChunkPosition p = (ChunkPosition) o;
            if (worldObj.func_147439_a(p.field_151329_a, p.field_151327_b, p.field_151328_c).func_149688_o() == Material.field_151579_a
                    && worldObj.func_147439_a(p.field_151329_a, p.field_151327_b - 1, p.field_151328_c).func_149662_c() && explosionRNG.nextInt(3) == 0)
                worldObj.func_147449_b(p.field_151329_a, p.field_151327_b, p.field_151328_c, net.minecraft.init.Blocks.field_150480_ab);
        }
    }

    public EntityLivingBase func_94613_c() {
        if (field_77283_e instanceof EntityTNTPrimed) return ((EntityTNTPrimed) field_77283_e).func_94083_c();
        return field_77283_e instanceof EntityLivingBase ? (EntityLivingBase) field_77283_e : null;
    }
}
