/*
 * A small bird mob that stores its flying state in data-watcher slot 12 and its fatness in slot
 * 13. Start and stop flying tasks share priority 0, while swimming and wandering run only while
 * the state is 0. In flight, each AI tick adds random, upward-biased vertical motion and forward
 * thrust, and a fat bird may sweat, fertilizing the ground below and sometimes slimming down.
 * Overkill damage bursts it into item entities, and onLivingUpdate advances dest, offGroundTimer
 * and fallTime every tick.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.EntityAIEatBread;
import com.selnera.entity.mob.ai.EntityAIStartFlying;
import com.selnera.entity.mob.ai.EntityAIStopFlying;
import com.selnera.entity.mob.ai.EntityAISwimmingConditional;
import com.selnera.entity.mob.ai.EntityAIWanderConditional;
import com.selnera.items.tool.ItemFertilizer;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.AuxParticlePacketNT;

import cpw.mods.fml.common.network.NetworkRegistry;

import java.util.function.Predicate;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.IAnimals;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayerFactory;

public class EntityPigeon extends EntityCreature implements IFlyingCreature, IAnimals {
	public float fallTime;
	
	public float dest;
	public float prevDest;
	public float prevFallTime;
	public float offGroundTimer = 1F;
	
	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(4.0D);
	}

	public EntityPigeon(World world) {
		super(world);
		
		// Raw predicate shared by swimming and wandering that is true only while grounded (flying
		// state 0), so neither task moves the bird in flight.
		Predicate flyCon = (ai -> ((EntityPigeon) ai).getFlyingState() == 0);
		
		this.field_70714_bg.func_75776_a(0, new EntityAIStartFlying(this, this));
		this.field_70714_bg.func_75776_a(0, new EntityAIStopFlying(this, this));
		this.field_70714_bg.func_75776_a(1, new EntityAISwimmingConditional(this, flyCon));
		this.field_70714_bg.func_75776_a(2, new EntityAIEatBread(this, 0.4D));
		this.field_70714_bg.func_75776_a(5, new EntityAIWanderConditional(this, 0.2D, flyCon));
		this.field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 6.0F));
		this.field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
		
		this.func_70105_a(0.5F, 1F);
	}
	
	@Override
	public boolean func_70097_a(DamageSource damageSource, float damage) {
		
		// Damage of at least twice max health (8, given the 4 set above) removes it at once on the
		// server instead of a normal death, so the usual death drops do not run. Returning true
		// reports the hit as taken.
		if(damage >= this.func_110138_aP() * 2F && !this.field_70170_p.field_72995_K) {
			this.func_70106_y();
			
			for(int i = 0; i < 10; i++) {
				
				// Each of the 10 items starts one unit from mid-height along a random normalized
				// direction and moves outward along it at half that length per tick.
				Vec3 motion = Vec3.func_72443_a(
						this.field_70146_Z.nextGaussian(),
						this.field_70146_Z.nextGaussian(),
						this.field_70146_Z.nextGaussian()).func_72432_b();
				
				EntityItem gibs = new EntityItem(this.field_70170_p);
				gibs.func_92058_a(new ItemStack(Items.field_151008_G));
				gibs.func_70107_b(this.field_70165_t + motion.field_72450_a, this.field_70163_u + this.field_70131_O / 2D + motion.field_72448_b, this.field_70161_v + motion.field_72449_c);
				gibs.field_70159_w = motion.field_72450_a * 0.5;
				gibs.field_70181_x = motion.field_72448_b * 0.5;
				gibs.field_70179_y = motion.field_72449_c * 0.5;
				
				this.field_70170_p.func_72838_d(gibs);
			}
			
			return true;
		}
		
		return super.func_70097_a(damageSource, damage);
	}
	
	@Override
	public boolean func_70650_aV() {
		return true;
	}
	
	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		this.field_70180_af.func_75682_a(12, (byte) 0);
		this.field_70180_af.func_75682_a(13, (byte) 0);
	}
	
	@Override
	protected Item func_146068_u() {
		return Items.field_151008_G;
	}
	
	protected void func_145780_a(int x, int y, int z, Block block) {
		this.func_85030_a("mob.chicken.step", 0.15F, 1.0F);
	}
	
	protected void func_70628_a(boolean recent, int looting) {
        // nextInt(3) gives 0 to 2 items, plus 0 to looting more; looting 2 yields 0 to 4. One meat
        // drop follows, cooked if burning and 3 instead of 1 when fat.
        int i = this.field_70146_Z.nextInt(3) + this.field_70146_Z.nextInt(1 + looting);

        int j;

        for (j = 0; j < i; ++j)
        {
            this.func_145779_a(Items.field_151008_G, 1);
        }
        
        if(this.func_70027_ad()) {
            this.func_145779_a(Items.field_151077_bg, this.isFat() ? 3 : 1);
        } else {
            this.func_145779_a(Items.field_151076_bf, this.isFat() ? 3 : 1);
        }
    }

	@Override
	public int getFlyingState() {
		return this.field_70180_af.func_75683_a(12);
	}

	@Override
	public void setFlyingState(int flying) {
		this.field_70180_af.func_75692_b(12, (byte)flying);
	}
	
	public boolean isFat() {
		return this.field_70180_af.func_75683_a(13) == 1;
	}
	
	public void setFat(boolean fat) {
		this.field_70180_af.func_75692_b(13, (byte)(fat ? 1 : 0));
	}
	
	@Override
	protected String func_70639_aQ() {
		return "hbm:entity.pigeoncoo";
	}
	
	@Override
	protected String func_70621_aR() {
		return "hbm:entity.pigeoncoo";
	}
	
	@Override
	protected String func_70673_aS() {
		return "hbm:entity.pigeoncoo";
	}
	
	/**
	 * The empty fall-state and fall overrides mean falls never hurt it, and the next two overrides
	 * stop it triggering walking on blocks and pressure plates.
	 */
	@Override
	protected void func_70064_a(double x, boolean y) { }
	
	@Override
	protected boolean func_70041_e_() {
		return false;
	}

	@Override
	protected void func_70069_a(float fallDistance) { }
	
	@Override
	public boolean func_145773_az() {
		return true;
	}

	@Override
	protected void func_70619_bc() {
		super.func_70619_bc();
		
		if(this.getFlyingState() == 1) {
			int height = field_70170_p.func_72976_f((int)Math.floor(this.field_70165_t), (int)Math.floor(this.field_70161_v));
			// Climbs while within 10 blocks above the column's height value: at y 75 over height
			// 68, 7 ≤ 10 adds 0.04 upward. Water adds another 0.2.
			boolean moveUp = this.field_70163_u - height <= 10;
			
			this.field_70181_x = this.func_70681_au().nextGaussian() * 0.05D + (moveUp ? 0.04D : 0D) + (func_70090_H() ? 0.2D : 0D);
			
			// On the ground, vertical motion is forced positive and at least 0.1 so a flying bird
			// lifts off.
			if(this.field_70122_E)
				this.field_70181_x = Math.abs(this.field_70181_x) + 0.1D;
			
			this.field_70701_bs = 1.5F;
			
			// About once in 20 ticks the heading turns by a Gaussian amount with a 30-degree
			// spread.
			if(this.func_70681_au().nextInt(20) == 0)
				this.field_70177_z += this.func_70681_au().nextGaussian() * 30D;
			
			// Fat flyers sweat about once in 50 AI ticks. Particles go to players within 50
			// blocks. A fake player then fertilizes the first block that ItemFertilizer.fertilize
			// accepts, searching 25 blocks down from just below the feet. Finally a 1-in-10 roll
			// ends fatness.
			if(this.isFat() && this.func_70681_au().nextInt(50) == 0) { 
				//sweating
				NBTTagCompound particles = new NBTTagCompound();
				particles.func_74778_a("type", "sweat");
				particles.func_74768_a("count", 3);
				particles.func_74768_a("block", Block.func_149682_b(Blocks.field_150325_L));
				particles.func_74768_a("entity", this.func_145782_y());
				PacketDispatcher.wrapper.sendToAllAround(new AuxParticlePacketNT(particles, 0, 0, 0), new NetworkRegistry.TargetPoint(this.field_71093_bK, this.field_70165_t, this.field_70163_u, this.field_70161_v, 50));
				
				int x = (int)Math.floor(this.field_70165_t);
				int y = (int)Math.floor(this.field_70163_u) - 1;
				int z = (int)Math.floor(this.field_70161_v);
				EntityPlayer player = FakePlayerFactory.getMinecraft((WorldServer)this.field_70170_p);
				
				for(int i = 0; i < 25; i++) {
					if(ItemFertilizer.fertilize(this.field_70170_p, x, y - i, z, player, true)) {
						this.field_70170_p.func_72926_e(2005, x, y - i, z, 0);
						break;
					}
				}
				
				if(this.func_70681_au().nextInt(10) == 0)
					this.setFat(false);
				
				return;
			}
			
		} else {
			// A grounded bird's fall is slowed by 0.8 here, and func_70636_d slows any fall again
			// by 0.6.
			if(!this.field_70122_E && this.field_70181_x < 0D) {
				this.field_70181_x *= 0.8D;
			}
		}
		
	}

	@Override
	public void func_70636_d() {
		super.func_70636_d();
		this.prevFallTime = this.fallTime;
		this.prevDest = this.dest;
		// dest drops 0.3 per tick on the ground and rises 1.2 in the air, clamped to 0..1.
		// Airborne from 0, it reaches 1 in one tick. After landing it steps 1, 0.7, 0.4, 0.1, 0.
		this.dest = (float)(this.dest + (this.field_70122_E ? -1 : 4) * 0.3D);
		
		if(this.dest < 0F)
			this.dest = 0F;
		
		if(this.dest > 1F)
			this.dest = 1F;
		
		// In the air the timer is reset to 1 and then scaled by 0.9, so it holds at 0.9 and
		// fallTime grows 1.8 per tick. After landing it decays to 0.81, 0.729 and so on, so
		// fallTime's growth tapers off.
		if(!this.field_70122_E && this.offGroundTimer < 1F)
			this.offGroundTimer = 1F;
		
		this.offGroundTimer = (float)(this.offGroundTimer * 0.9D);

        if (!this.field_70122_E && this.field_70181_x < 0D)
        {
            this.field_70181_x *= 0.6D;
        }
        
        this.fallTime += this.offGroundTimer * 2F;
	}
}
