/*
 * Stores per-entity disease data as Forge extended properties under a single key, created on first
 * access through get. It holds infections keyed by pathogen id, rabies behavior and avoidance
 * objects, and runtime fields for frothing, deep-root visuals and message timing. Loading restores
 * only the sitting command, the checked introductions and the infections.
 */
package com.selnera.handler.disease;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

public final class DiseaseHost implements IExtendedEntityProperties {

	private static final String KEY = "RNTM_DISEASES";
	/**
	 * Insertion-ordered, so ticks, bites and saves visit infections in the order they were added;
	 * at most one record per pathogen id.
	 */
	public final Map<String, Infection> infections = new LinkedHashMap<>();
	final Map<String, EntityAIBase> behaviors = new LinkedHashMap<>();
	RabiesAvoidance rabiesAvoidance;
	/**
	 * Read from NBT and kept until restoreSittingCommand applies it; null means nothing is
	 * pending.
	 */
	private Boolean pendingSittingCommand;
	public final Set<String> introductionsChecked = new HashSet<>();
	long nextSwallowingMessage;
	public boolean rabiesFrothing;
	public int nextRabiesFroth;
	public int deepRootVisualStage;
	public boolean deepRootSpasm;
	public int deepRootEyeTick = Integer.MIN_VALUE;
	public int deepRootEyeTarget = -1;
	public float deepRootEyeYaw;
	public float deepRootEyePitch;
	public float deepRootPrevEyeYaw;
	public float deepRootPrevEyePitch;
	public int nextGeminiContactTick;

	public static DiseaseHost get(EntityLivingBase host) {
		DiseaseHost data = (DiseaseHost) host.getExtendedProperties(KEY);
		// Registers a new instance on first request, so later callers get the same object for that
		// entity.
		if (data == null) host.registerExtendedProperties(KEY, data = new DiseaseHost());
		return data;
	}

	@Override public void init(Entity entity, World world) {}

	@Override public void saveNBTData(NBTTagCompound nbt) {
		Object rabies = behaviors.get("rabies");
		if (rabies instanceof RabiesBehavior) ((RabiesBehavior) rabies).saveState();
		NBTTagCompound data = new NBTTagCompound();
		if (pendingSittingCommand != null) data.setBoolean("sittingCommand", pendingSittingCommand);
		if (rabiesAvoidance != null) rabiesAvoidance.saveCommand(data);
		// Written but never read back by loadNBTData.
		data.setInteger("version", 1);
		NBTTagList introductions = new NBTTagList();
		for (String id : introductionsChecked) introductions.appendTag(new NBTTagString(id));
		data.setTag("introductionsChecked", introductions);
		NBTTagList records = new NBTTagList();
		for (Infection infection : infections.values()) records.appendTag(infection.save());
		data.setTag("infections", records);
		nbt.setTag(KEY, data);
	}

	@Override public void loadNBTData(NBTTagCompound nbt) {
		NBTTagCompound data = nbt.getCompoundTag(KEY);
		// NBT type ids: 1 is the byte holding a boolean, 8 is string, 10 is compound. A missing
		// key gives an empty compound, which clears introductions and infections.
		pendingSittingCommand = data.hasKey("sittingCommand", 1) ? Boolean.valueOf(data.getBoolean("sittingCommand")) : null;
		introductionsChecked.clear();
		NBTTagList introductions = data.getTagList("introductionsChecked", 8);
		for (int i = 0; i < introductions.tagCount(); i++) introductionsChecked.add(introductions.getStringTagAt(i));
		infections.clear();
		NBTTagList records = data.getTagList("infections", 10);
		for (int i = 0; i < records.tagCount(); i++) {
			Infection infection = Infection.load(records.getCompoundTagAt(i));
			// Records with an empty pathogen id are dropped; when an id repeats, the last record
			// wins.
			if (!infection.pathogen.isEmpty()) infections.put(infection.pathogen, infection);
		}
	}

	void restoreSittingCommand(EntityLivingBase host) {
		// The pending value is cleared for every host, tameable or not, so it is applied at most
		// once.
		if (pendingSittingCommand == null) return;
		if (host instanceof EntityTameable) {
			EntityTameable tameable = (EntityTameable) host;
			tameable.func_70907_r().func_75270_a(pendingSittingCommand);
			tameable.func_70904_g(pendingSittingCommand && tameable.func_70909_n());
		}
		pendingSittingCommand = null;
	}
}
