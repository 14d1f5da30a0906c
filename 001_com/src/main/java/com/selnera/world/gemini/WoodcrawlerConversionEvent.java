/*
 * Carries the data for converting a villager held by a woodcrawler, whether the source is a
 * carrier or a cocoon. The villager NBT is copied on construction and copied again on every read,
 * so the stored tag never changes. shouldConvertToFakePerson asks whichever source is set.
 * Listeners may set a replacement living entity, and getReplacement returns the last one set, or
 * null.
 */
package com.selnera.world.gemini;

import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.entity.mob.gemini.EntityWoodcrawlerCocoon;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.EntityLiving;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public final class WoodcrawlerConversionEvent extends Event {
    /** Exactly one of carrier and cocoon is set. */
    public final EntityWoodcrawler carrier;
    /**
     * Null when the event was built from a carrier.
     */
    public final EntityWoodcrawlerCocoon cocoon;
    /**
     * Taken from whichever source entity built the event.
     */
    public final World world;
    private final NBTTagCompound villager;
    /**
     * Stays null until a listener sets it.
     */
    private EntityLiving replacement;

    public WoodcrawlerConversionEvent(EntityWoodcrawler carrier, NBTTagCompound villager) {
        this.carrier = carrier;
        this.cocoon = null;
        this.world = carrier.field_70170_p;
        // A null villager tag fails here when it is copied.
        this.villager = (NBTTagCompound) villager.func_74737_b();
    }

    public WoodcrawlerConversionEvent(EntityWoodcrawlerCocoon cocoon, NBTTagCompound villager) {
        this.carrier = null;
        this.cocoon = cocoon;
        this.world = cocoon.field_70170_p;
        this.villager = (NBTTagCompound) villager.func_74737_b();
    }

    /**
     * The cocoon is asked when present; otherwise the carrier, which is then the one set.
     */
    public boolean shouldConvertToFakePerson() {
        return cocoon != null ? cocoon.shouldConvertToFakePerson() : carrier.shouldConvertToFakePerson();
    }

    /** Returns a copy so callers cannot change the stored data. */
    public NBTTagCompound getVillagerData() {
        return (NBTTagCompound) villager.func_74737_b();
    }

    public void setReplacement(EntityLiving replacement) {
        this.replacement = replacement;
    }

    public EntityLiving getReplacement() {
        return replacement;
    }
}
