// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.block.BlockDoor;
import net.minecraft.entity.EntityLiving;
import net.minecraft.util.MathHelper;

public class EntityAIOpenDoor extends EntityAIBase {
    private final EntityLiving theEntity;
    private final boolean closeDoor;
    private int doorX, doorY, doorZ, closeDoorTemporisation;

    public EntityAIOpenDoor(EntityLiving e, boolean close) { theEntity = e; closeDoor = close; }

    /** A wooden door where the entity is heading, while it is blocked. */
    public boolean func_75250_a() {
        if (!theEntity.field_70123_F) return false;
        float yaw = theEntity.field_70177_z * (float) Math.PI / 180.0F;
        doorX = MathHelper.func_76128_c(theEntity.field_70165_t - MathHelper.func_76126_a(yaw));
        doorY = MathHelper.func_76128_c(theEntity.field_70163_u);
        doorZ = MathHelper.func_76128_c(theEntity.field_70161_v + MathHelper.func_76134_b(yaw));
        // Any BlockDoor counts here, iron ones too. The game takes only wooden doors and looks for
        // them along the entity's path.
        return theEntity.field_70170_p.func_147439_a(doorX, doorY, doorZ) instanceof BlockDoor;
    }
    public boolean func_75253_b() { return closeDoor && closeDoorTemporisation > 0; }
    public void func_75249_e() { closeDoorTemporisation = 20; setOpen(true); }
    public void func_75251_c() { if (closeDoor) setOpen(false); }
    public void func_75246_d() { --closeDoorTemporisation; }
    private void setOpen(boolean open) {
        int y = (theEntity.field_70170_p.func_72805_g(doorX, doorY, doorZ) & 8) != 0 ? doorY - 1 : doorY;
        int meta = theEntity.field_70170_p.func_72805_g(doorX, y, doorZ);
        theEntity.field_70170_p.func_72921_c(doorX, y, doorZ, open ? meta | 4 : meta & ~4, 2);
    }
}
