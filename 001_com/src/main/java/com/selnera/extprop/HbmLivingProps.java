package com.selnera.extprop;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;
import net.minecraftforge.event.entity.EntityEvent;

/**
 * What the mod keeps on every living thing: the radiation measured around it, the asbestos it has
 * breathed, and the mace state (when it may spray next, whether its panic reaction is installed).
 */
public class HbmLivingProps implements IExtendedEntityProperties {

	public static final String key = "NTM_EXT_LIVING";

	private float radBuf;
	private int asbestos;
	public long nextMaceUse;
	public boolean macePanicInstalled;

	public static HbmLivingProps getData(EntityLivingBase entity) {
		HbmLivingProps props = (HbmLivingProps) entity.getExtendedProperties(key);
		if(props == null) entity.registerExtendedProperties(key, props = new HbmLivingProps());
		return props;
	}

	public static float getRadBuf(EntityLivingBase entity) {
		return getData(entity).radBuf;
	}

	public static void incrementAsbestos(EntityLivingBase entity, int amount) {
		HbmLivingProps props = getData(entity);
		props.asbestos = Math.max(0, props.asbestos + amount);
	}

	@Override
	public void init(Entity entity, World world) { }

	@Override
	public void saveNBTData(NBTTagCompound nbt) {
		NBTTagCompound props = new NBTTagCompound();
		props.func_74776_a("hfr_radiation_buf", radBuf);
		props.func_74768_a("hfr_asbestos", asbestos);
		nbt.func_74782_a("HbmLivingProps", props);
	}

	@Override
	public void loadNBTData(NBTTagCompound nbt) {
		NBTTagCompound props = nbt.func_74775_l("HbmLivingProps");
		radBuf = props.func_74760_g("hfr_radiation_buf");
		asbestos = props.func_74762_e("hfr_asbestos");
	}

	/** Gives every living thing its properties as it is made, so saved values are read back. */
	public static class Attach {
		@SubscribeEvent
		public void constructing(EntityEvent.EntityConstructing event) {
			if(event.entity instanceof EntityLivingBase) event.entity.registerExtendedProperties(key, new HbmLivingProps());
		}
	}
}
