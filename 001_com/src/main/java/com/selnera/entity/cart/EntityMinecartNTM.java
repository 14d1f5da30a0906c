/*
 * Base for the mod's minecarts, storing which EnumCartBase a cart uses in a synced watcher slot
 * and in NBT. The base is kept as the enum ordinal and read back by indexing values(). Breaking
 * the cart removes it and drops its item, renamed when the cart has a custom name.
 */
package com.selnera.entity.cart;

import com.selnera.items.tool.ItemModMinecart;
import com.selnera.render.entity.item.RenderNeoCart;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityMinecart;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public abstract class EntityMinecartNTM extends EntityMinecart {

	/**
	 * Watcher slot that holds the base ordinal, registered with 0 in func_70088_a, so a cart that
	 * has not called setBase reads as the first constant.
	 */
	public static final int cart_base_id = 23;
	
	public EntityMinecartNTM(World world) {
		super(world);
	}

	public EntityMinecartNTM(World world, double x, double y, double z, ItemModMinecart.EnumCartBase type) {
		super(world, x, y, z);
		this.setBase(type);
	}
	
	@Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(cart_base_id, new Integer(0));
    }
    
    public void setBase(ItemModMinecart.EnumCartBase base){
    	field_70180_af.func_75692_b(cart_base_id, Integer.valueOf(base.ordinal()));
    }
    
    /**
     * Reordering EnumCartBase constants changes the base of saved carts, and a stored value
     * outside the values() range throws here.
     */
    public ItemModMinecart.EnumCartBase getBase(){ return ItemModMinecart.EnumCartBase.values()[field_70180_af.func_75679_c(cart_base_id)]; }
	
    public int func_94087_l()
    {
        return -1;
    }
	
    @Override
    public boolean func_70067_L() { return true; }
    
    public AxisAlignedBB func_70114_g(Entity entity) { return entity.field_70121_D; }
    
    @Override
    public AxisAlignedBB func_70046_E() { return this.field_70121_D; }
    
    public void func_94095_a(DamageSource source)
    {
        // The cart is removed first, then one item from getCartItem is dropped; super is not
        // called, so only this single item is dropped.
        this.func_70106_y();
        ItemStack itemstack1 = this.getCartItem();

        if (this.func_95999_t() != null)
        {
            itemstack1.func_151001_c(this.func_95999_t());
        }

        this.func_70099_a(itemstack1, 0.0F);
    }
    
    @Override
    protected void func_70014_b(NBTTagCompound nbt)
    {
    	super.func_70014_b(nbt);
    	
    	// Saves the raw ordinal under "base"; the load below writes it back into the same slot for
    	// getBase to read.
    	nbt.func_74768_a("base", field_70180_af.func_75679_c(cart_base_id));
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt)
    {
    	super.func_70037_a(nbt);
    	
    	field_70180_af.func_75692_b(cart_base_id, nbt.func_74762_e("base"));
    }
    
    @SideOnly(Side.CLIENT)
    public void renderSpecialContent(RenderNeoCart renderer){
    }
}
