/*
 * Holds the parts for assembling one missile: slot 0 takes a targeting circuit, slot 1 a warhead,
 * slot 2 an airframe, and slot 5 receives the finished missile. construct asks canBuild whether
 * the circuit and warhead match the MissileDefinition that the airframe resolves to and whether
 * the output slot is empty, then swaps the three parts for that definition's missile stack. Every
 * slot change passes through inventoryChanged, which marks the tile changed and, on the server,
 * asks the world to resend the block. The description packet built for that resend carries only
 * the preview missile's id, which the client keeps in previewId for in-world rendering.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachineMissileAssembly;
import com.selnera.inventory.gui.GUIMachineMissileAssembly;
import com.selnera.items.weapon.ItemMissile;
import com.selnera.items.weapon.ItemMissileAirframe;
import com.selnera.items.weapon.MissileDefinition;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.tileentity.TileEntityLoadedBase;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public class TileEntityMachineMissileAssembly extends TileEntityLoadedBase implements ISidedInventory, IGUIProvider
{
    // 0: targeting circuit, 1: warhead, 2: airframe, 5: finished missile
    private ItemStack[] slots = new ItemStack[6];
    // airframe id synced from the server, used for the in-world preview
    private int previewId;
    /**
     * func_94128_d returns this array for every side, so automation only sees slot 0. Insertion
     * there is filtered by func_94041_b, and func_102008_b refuses every extraction.
     */
    private static final int[] access = new int[] { 0 };
    private String customName;

    @Override
    public int func_70302_i_()
    {
        return this.slots.length;
    }

    @Override
    public ItemStack func_70301_a(int i)
    {
        return this.slots[i];
    }

    @Override
    public ItemStack func_70304_b(int i)
    {
        // Empties the slot and hands back its old stack. An already empty slot returns null and
        // triggers no update.
        if(this.slots[i] != null)
        {
            ItemStack stack = this.slots[i];
            this.slots[i] = null;
            inventoryChanged();
            return stack;
        } else
        {
            return null;
        }
    }

    @Override
    public void func_70299_a(int i, ItemStack stack)
    {
        // A stack above the limit of 1 is trimmed in place, so the caller's own stack object is
        // reduced as well.
        slots[i] = stack;
        if(stack != null && stack.field_77994_a > func_70297_j_())
        {
            stack.field_77994_a = func_70297_j_();
        }
        inventoryChanged();
    }

    @Override
    public String func_145825_b()
    {
        // Falls back to the fixed translation key when customName is null or empty.
        return this.func_145818_k_() ? this.customName : "container.missileAssembly";
    }

    @Override
    public boolean func_145818_k_()
    {
        return this.customName != null && this.customName.length() > 0;
    }

    public void setCustomName(String name)
    {
        this.customName = name;
    }

    @Override
    public int func_70297_j_()
    {
        return 1;
    }

    @Override
    public boolean func_70300_a(EntityPlayer player)
    {
        // The GUI stays usable only while this exact object still sits at its coordinates and the
        // player's squared distance to the block centre is at most 64, which means within 8
        // blocks.
        if(this.field_145850_b.func_147438_o(this.field_145851_c, this.field_145848_d, this.field_145849_e) != this)
        {
            return false;
        }
        return player.func_70092_e((double) field_145851_c + 0.5D, (double) field_145848_d + 0.5D, (double) field_145849_e + 0.5D) <= 64D;
    }

    @Override
    public void func_70295_k_() {}

    @Override
    public void func_70305_f() {}

    @Override
    public boolean func_94041_b(int i, ItemStack stack)
    {
        // Slot 0 accepts the circuit item of any Generation, and slot 1 the warhead of any
        // definition. Slot 2 accepts any stack that resolves to an airframe definition, and every
        // other slot, including output 5, rejects everything. Whether the parts match one another
        // is checked only later, in canBuild.
        if(stack == null) return false;
        switch(i)
        {
        case 0:
            for(MissileDefinition.Generation e : MissileDefinition.Generation.values())
                if(e.targetingCircuit() == stack.func_77973_b()) return true;
            return false;
        case 1:
            for(MissileDefinition e : MissileDefinition.values())
                if(e.warhead() == stack.func_77973_b()) return true;
            return false;
        case 2:
            return ItemMissileAirframe.getDefinition(stack) != null;
        default:
            return false;
        }
    }

    @Override
    public ItemStack func_70298_a(int i, int j)
    {
        if(this.slots[i] != null)
        {
            // Asking for j or more removes the whole stack; for example, a slot holding 1 with j =
            // 1 is emptied. Otherwise func_77979_a splits j items off, and the slot is cleared if
            // that leaves zero.
            if(this.slots[i].field_77994_a <= j)
            {
                ItemStack itemstack = this.slots[i];
                this.slots[i] = null;
                inventoryChanged();
                return itemstack;
            }
            ItemStack itemstack1 = this.slots[i].func_77979_a(j);
            if(this.slots[i].field_77994_a == 0)
            {
                this.slots[i] = null;
            }
            inventoryChanged();
            return itemstack1;
        } else
        {
            return null;
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt)
    {
        super.func_145839_a(nbt);
        NBTTagList list = nbt.func_150295_c("items", 10);
        // The array is rebuilt at its current length of 6, so slots absent from the list end up
        // null. Entries whose slot byte falls outside 0 to 5 are skipped.
        this.slots = new ItemStack[this.func_70302_i_()];
        for(int i = 0; i < list.func_74745_c(); i++)
        {
            NBTTagCompound nbt1 = list.func_150305_b(i);
            byte b0 = nbt1.func_74771_c("slot");

            if(b0 >= 0 && b0 < this.slots.length)
            {
                this.slots[b0] = ItemStack.func_77949_a(nbt1);
            }
        }
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt)
    {
        super.func_145841_b(nbt);
        NBTTagList list = new NBTTagList();
        // Only occupied slots are written, each tagged with its index as a byte so the read loop
        // can put it back in place.
        for(int i = 0; i < this.slots.length; i++)
        {
            if(this.slots[i] != null)
            {
                NBTTagCompound nbt1 = new NBTTagCompound();

                nbt1.func_74774_a("slot", (byte) i);
                this.slots[i].func_77955_b(nbt1);
                list.func_74742_a(nbt1);
            }
        }
        nbt.func_74782_a("items", list);
    }

    @Override
    public int[] func_94128_d(int side)
    {
        return access;
    }

    @Override
    public boolean func_102007_a(int i, ItemStack itemStack, int j)
    {
        return this.func_94041_b(i, itemStack);
    }

    @Override
    public boolean func_102008_b(int i, ItemStack itemStack, int j)
    {
        return false;
    }

    public boolean canUpdate()
    {
        // Without per-tick work, state changes come only from slot edits and construct.
        return false;
    }

    public MissileDefinition getAirframe()
    {
        return ItemMissileAirframe.getDefinition(this.slots[2]);
    }

    public boolean hasMatchingCircuit(MissileDefinition def)
    {
        // A null definition, such as an empty or invalid airframe slot, never matches.
        return def != null && slots[0] != null && slots[0].func_77973_b() == def.targetingCircuit();
    }

    public boolean hasMatchingWarhead(MissileDefinition def)
    {
        return def != null && slots[1] != null && slots[1].func_77973_b() == def.warhead();
    }

    public boolean canBuild()
    {
        MissileDefinition def = this.getAirframe();
        // For example, an airframe with its matching circuit and warhead passes, but a missile
        // still sitting in slot 5 blocks the build until it is taken out.
        return slots[5] == null && hasMatchingCircuit(def) && hasMatchingWarhead(def);
    }

    public void construct()
    {
        // Runs only on the server with a world attached. Passing canBuild also guarantees that
        // getAirframe is non-null on the next line.
        if(this.field_145850_b == null || field_145850_b.field_72995_K || !canBuild()) return;
        slots[5] = getAirframe().missileStack();
        // Each part slot is cleared whole, so any extra items stacked there are consumed too.
        slots[0] = null;
        slots[1] = null;
        slots[2] = null;
        inventoryChanged();
        field_145850_b.func_72908_a((double) field_145851_c, (double) field_145848_d, (double) field_145849_e, "hbm:block.missileAssembly2", 1.0F, 1.0F);
    }

    private void inventoryChanged()
    {
        // After marking the tile changed, the server requests a block update, so clients receive a
        // fresh description packet and the preview follows the slots.
        this.func_70296_d();
        if(this.field_145850_b != null && !this.field_145850_b.field_72995_K)
        {
            this.field_145850_b.func_147471_g(this.field_145851_c, this.field_145848_d, this.field_145849_e);
        }
    }

    public MissileDefinition getPreviewMissile()
    {
        MissileDefinition def = this.getAirframe();
        // The preview prefers the loaded airframe. Once construct has cleared slot 2, it falls
        // back to the finished missile's definition, so the model stays visible after building.
        if(def == null && slots[5] != null && slots[5].func_77973_b() instanceof ItemMissile)
        {
            def = ((ItemMissile) slots[5].func_77973_b()).definition;
        }
        return def;
    }

    @Override
    public Packet func_145844_m()
    {
        MissileDefinition preview = this.getPreviewMissile();
        NBTTagCompound nbt = new NBTTagCompound();
        // A missing preview is sent as id 0, and getWorldPreview passes that value unchanged to
        // MissileDefinition.byId.
        nbt.func_74768_a("airframe", preview == null ? 0 : preview.id);
        return new S35PacketUpdateTileEntity(this.field_145851_c, this.field_145848_d, this.field_145849_e, 0, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet)
    {
        // Only the airframe id is taken from the packet; slot contents are not synced this way.
        this.previewId = packet.func_148857_g().func_74762_e("airframe");
    }

    public MissileDefinition getWorldPreview()
    {
        return MissileDefinition.byId(this.previewId);
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox()
    {
        // The infinite bounding box and a squared render distance of 65536, which is 256 blocks,
        // keep the preview drawn even when the block itself is far away or off screen.
        return TileEntity.INFINITE_EXTENT_AABB;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public double func_145833_n()
    {
        return 65536.0D;
    }

    @Override
    public Container provideContainer(int ID, EntityPlayer player, World world, int x, int y, int z)
    {
        // Both the container and the GUI wrap the player's inventory together with this tile, and
        // the GUI is only built on the client.
        return new ContainerMachineMissileAssembly(player.field_71071_by, this);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public Object provideGUI(int ID, EntityPlayer player, World world, int x, int y, int z)
    {
        return new GUIMachineMissileAssembly(player.field_71071_by, this);
    }
}
