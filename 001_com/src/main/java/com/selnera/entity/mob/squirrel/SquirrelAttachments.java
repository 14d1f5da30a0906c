/*
 * Keeps squirrel attachment records and per-player stats as world saved data in the overworld's
 * map storage, so get hands every dimension the same instance. record adds an attachment and bumps
 * its player's success count and tree set; restore and remove touch only the active map.
 * func_76184_a rebuilds both maps from NBT, dropping entries it cannot parse, and func_76187_b
 * writes them back under "Players" and "Active". Tree.find names a tree by flood-filling logs and
 * keeping the lowest one, so different logs of one tree give an equal Tree key.
 */
package com.selnera.entity.mob.squirrel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.ForgeDirection;

/** Server-side squirrel attachments and per-player stats, stored with the overworld. */
public final class SquirrelAttachments extends WorldSavedData
{
	/**
	 * Used both to look up and to register the data, so changing it leaves earlier saves unfound.
	 */
	private static final String NAME = "rntSquirrelAttachments";
	private final Map<UUID, PlayerStats> players = new HashMap<>();
	/**
	 * Keyed by squirrel UUID, so a squirrel holds at most one attachment and a newer one replaces
	 * the older.
	 */
	private final Map<UUID, Attachment> active = new HashMap<>();

	public SquirrelAttachments(String name)
	{
		super(name);
	}

	/**
	 * Throws on a client world; if dimension 0 is not loaded it falls back to the given world's
	 * storage, otherwise it loads or creates and registers the data on the overworld.
	 */
	public static SquirrelAttachments get(World world)
	{
		if(world.field_72995_K)
		{
			throw new IllegalArgumentException("Squirrel attachment data is server-side");
		}

		World overworld = DimensionManager.getWorld(0);
		if(overworld == null)
		{
			overworld = world;
		}

		SquirrelAttachments data = (SquirrelAttachments)overworld.field_72988_C.func_75742_a(SquirrelAttachments.class, NAME);
		if(data == null)
		{
			data = new SquirrelAttachments(NAME);
			overworld.field_72988_C.func_75745_a(NAME, data);
		}

		return data;
	}

	public long getSuccessCount(UUID player)
	{
		PlayerStats stats = this.players.get(player);
		return stats == null ? 0L : stats.successes;
	}

	/**
	 * Returns a read-only copy, so callers can neither change the stored set nor see later
	 * additions.
	 */
	public Set<Tree> getTrees(UUID player)
	{
		PlayerStats stats = this.players.get(player);
		return stats == null ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet<>(stats.trees));
	}

	public Attachment getAttachment(UUID squirrel)
	{
		return this.active.get(squirrel);
	}

	/**
	 * Scans every active attachment, so cost grows with the total count; order follows HashMap
	 * iteration.
	 */
	public List<Attachment> getAttachments(UUID player)
	{
		List<Attachment> result = new ArrayList<>();
		for(Attachment attachment : this.active.values())
		{
			if(attachment.player.equals(player))
			{
				result.add(attachment);
			}
		}

		return Collections.unmodifiableList(result);
	}

	/**
	 * The success count stops at Long.MAX_VALUE instead of wrapping; trees is a set, so the same
	 * tree recorded twice stays one entry; func_76185_a marks the data to be saved.
	 */
	void record(Attachment attachment)
	{
		PlayerStats stats = this.players.computeIfAbsent(attachment.player, ignored -> new PlayerStats());
		if(stats.successes < Long.MAX_VALUE)
		{
			stats.successes++;
		}

		stats.trees.add(attachment.tree);
		this.active.put(attachment.squirrel, attachment);
		this.func_76185_a();
	}

	/**
	 * Leaves stats alone and marks dirty only when the entry is new or its serialized NBT differs,
	 * so re-adding an unchanged attachment does not force a save.
	 */
	void restore(Attachment attachment)
	{
		Attachment previous = this.active.put(attachment.squirrel, attachment);
		if(previous == null || !previous.write().equals(attachment.write()))
		{
			this.func_76185_a();
		}
	}

	/**
	 * Marks dirty only if the squirrel actually had an entry.
	 */
	void remove(UUID squirrel)
	{
		if(this.active.remove(squirrel) != null)
		{
			this.func_76185_a();
		}
	}

	@Override
	public void func_76184_a(NBTTagCompound tag)
	{
		// Cleared first so a reload replaces the maps instead of merging with stale entries.
		this.players.clear();
		this.active.clear();

		NBTTagList scores = tag.func_150295_c("Players", 10);
		for(int i = 0; i < scores.func_74745_c(); i++)
		{
			NBTTagCompound score = scores.func_150305_b(i);
			UUID player = readUuid(score, "Player");
			// A player string UUID.fromString cannot parse makes readUuid return null, and that
			// player's whole entry is skipped.
			if(player != null)
			{
				PlayerStats stats = new PlayerStats();
				// A negative stored count is clamped to zero, keeping the count non-negative as
				// record's increments assume.
				stats.successes = Math.max(0L, score.func_74763_f("Successes"));
				NBTTagList trees = score.func_150295_c("Trees", 10);
				for(int j = 0; j < trees.func_74745_c(); j++)
				{
					stats.trees.add(Tree.read(trees.func_150305_b(j)));
				}

				this.players.put(player, stats);
			}
		}

		NBTTagList attachments = tag.func_150295_c("Active", 10);
		for(int i = 0; i < attachments.func_74745_c(); i++)
		{
			Attachment attachment = Attachment.read(attachments.func_150305_b(i));
			// Attachments that fail Attachment.read's checks are dropped rather than loaded.
			if(attachment != null)
			{
				this.active.put(attachment.squirrel, attachment);
			}
		}
	}

	@Override
	public void func_76187_b(NBTTagCompound tag)
	{
		NBTTagList scores = new NBTTagList();
		for(Map.Entry<UUID, PlayerStats> entry : this.players.entrySet())
		{
			NBTTagCompound score = new NBTTagCompound();
			score.func_74778_a("Player", entry.getKey().toString());
			score.func_74772_a("Successes", entry.getValue().successes);
			NBTTagList trees = new NBTTagList();
			for(Tree tree : entry.getValue().trees)
			{
				trees.func_74742_a(tree.write());
			}
			score.func_74782_a("Trees", trees);
			scores.func_74742_a(score);
		}
		tag.func_74782_a("Players", scores);

		NBTTagList attachments = new NBTTagList();
		for(Attachment attachment : this.active.values())
		{
			attachments.func_74742_a(attachment.write());
		}
		tag.func_74782_a("Active", attachments);
	}

	/**
	 * Turns the IllegalArgumentException from UUID.fromString into null so callers can skip the
	 * entry.
	 */
	private static UUID readUuid(NBTTagCompound tag, String key)
	{
		try
		{
			return UUID.fromString(tag.func_74779_i(key));
		}
		catch(IllegalArgumentException ex)
		{
			return null;
		}
	}

	private static final class PlayerStats
	{
		long successes;
		final Set<Tree> trees = new HashSet<>();
	}

	/**
	 * A tree's identity is its dimension and base coordinates; equals and hashCode use all four,
	 * so it works as a set member and map key.
	 */
	public static final class Tree
	{
		public final int dimension;
		public final int x;
		public final int y;
		public final int z;

		private Tree(int dimension, int x, int y, int z)
		{
			this.dimension = dimension;
			this.x = x;
			this.y = y;
			this.z = z;
		}

		/** Flood-fills connected logs near the given one and keys the tree by its lowest log. */
		static Tree find(World world, int x, int y, int z)
		{
			// The start is queued without a log check, so a non-log start still yields a Tree
			// based at or below it.
			ChunkCoordinates base = new ChunkCoordinates(x, y, z);
			ArrayDeque<ChunkCoordinates> open = new ArrayDeque<>();
			Set<ChunkCoordinates> checked = new HashSet<>();
			open.add(base);
			checked.add(base);
			// Caps the number of positions taken from the queue; if more connected logs remain,
			// the search stops before reaching them, so the chosen base depends on what was
			// reached.
			int remaining = 512;

			while(!open.isEmpty() && remaining-- > 0)
			{
				ChunkCoordinates log = open.removeFirst();
				// Orders positions by y, then x, then z; for example, starting at (5,64,5) with a
				// log at (5,63,5) below, the lower one has smaller y and becomes the base.
				if(log.field_71572_b < base.field_71572_b || log.field_71572_b == base.field_71572_b && (log.field_71574_a < base.field_71574_a || log.field_71574_a == base.field_71574_a && log.field_71573_c < base.field_71573_c))
				{
					base = log;
				}

				for(ForgeDirection direction : ForgeDirection.VALID_DIRECTIONS)
				{
					ChunkCoordinates next = new ChunkCoordinates(log.field_71574_a + direction.offsetX, log.field_71572_b + direction.offsetY, log.field_71573_c + direction.offsetZ);
					// Only positions within 12 blocks of the start in x and z are considered, with
					// no vertical limit; checked.add runs before isLog, so each position is tested
					// once.
					if(Math.abs(next.field_71574_a - x) <= 12 && Math.abs(next.field_71573_c - z) <= 12 && checked.add(next) && SquirrelHabitat.isLog(world, next.field_71574_a, next.field_71572_b, next.field_71573_c))
					{
						open.addLast(next);
					}
				}
			}

			return new Tree(world.field_73011_w.field_76574_g, base.field_71574_a, base.field_71572_b, base.field_71573_c);
		}

		private NBTTagCompound write()
		{
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74768_a("Dimension", this.dimension);
			tag.func_74768_a("X", this.x);
			tag.func_74768_a("Y", this.y);
			tag.func_74768_a("Z", this.z);
			return tag;
		}

		private static Tree read(NBTTagCompound tag)
		{
			return new Tree(tag.func_74762_e("Dimension"), tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"));
		}

		@Override
		public boolean equals(Object other)
		{
			if(!(other instanceof Tree))
			{
				return false;
			}

			Tree tree = (Tree)other;
			return this.dimension == tree.dimension && this.x == tree.x && this.y == tree.y && this.z == tree.z;
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(this.dimension, this.x, this.y, this.z);
		}
	}

	/**
	 * A squirrel's hold on one block face, with its owning player, tree, world tick and the
	 * block's registry name and metadata at creation.
	 */
	public static final class Attachment
	{
		public final UUID player;
		public final UUID squirrel;
		public final int dimension;
		public final int x;
		public final int y;
		public final int z;
		public final ForgeDirection face;
		public final Tree tree;
		public final long worldTick;
		final String log;
		final int metadata;

		/**
		 * Reads everything from the squirrel's world at the given position, including a fresh
		 * Tree.find flood fill.
		 */
		Attachment(EntitySquirrel squirrel, UUID player, int x, int y, int z, ForgeDirection face)
		{
			this(player, squirrel.func_110124_au(), squirrel.field_70170_p.field_73011_w.field_76574_g, x, y, z, face, Tree.find(squirrel.field_70170_p, x, y, z), squirrel.field_70170_p.func_82737_E(), Block.field_149771_c.func_148750_c(squirrel.field_70170_p.func_147439_a(x, y, z)), squirrel.field_70170_p.func_72805_g(x, y, z));
		}

		private Attachment(UUID player, UUID squirrel, int dimension, int x, int y, int z, ForgeDirection face, Tree tree, long worldTick, String log, int metadata)
		{
			this.player = player;
			this.squirrel = squirrel;
			this.dimension = dimension;
			this.x = x;
			this.y = y;
			this.z = z;
			this.face = face;
			this.tree = tree;
			this.worldTick = worldTick;
			this.log = log;
			this.metadata = metadata;
		}

		NBTTagCompound write()
		{
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74778_a("Player", this.player.toString());
			tag.func_74778_a("Squirrel", this.squirrel.toString());
			tag.func_74768_a("Dimension", this.dimension);
			tag.func_74768_a("X", this.x);
			tag.func_74768_a("Y", this.y);
			tag.func_74768_a("Z", this.z);
			// Stored as the ordinal byte so read can map it back with
			// ForgeDirection.getOrientation.
			tag.func_74774_a("Face", (byte)this.face.ordinal());
			tag.func_74782_a("Tree", this.tree.write());
			tag.func_74772_a("WorldTick", this.worldTick);
			tag.func_74778_a("Log", this.log);
			tag.func_74768_a("Meta", this.metadata);
			return tag;
		}

		static Attachment read(NBTTagCompound tag)
		{
			UUID player = readUuid(tag, "Player");
			UUID squirrel = readUuid(tag, "Squirrel");
			ForgeDirection face = ForgeDirection.getOrientation(tag.func_74771_c("Face"));
			int y = tag.func_74762_e("Y");
			String log = tag.func_74779_i("Log");
			// Rejects unparsable UUIDs, a missing Face key, an UNKNOWN face, y outside 0 to 255, a
			// missing Tree compound and an empty log name; dimension, x, z, tick and metadata are
			// not checked.
			if(player == null || squirrel == null || !tag.func_150297_b("Face", 99) || face == ForgeDirection.UNKNOWN || y < 0 || y >= 256 || !tag.func_150297_b("Tree", 10) || log.isEmpty())
			{
				return null;
			}

			return new Attachment(player, squirrel, tag.func_74762_e("Dimension"), tag.func_74762_e("X"), y, tag.func_74762_e("Z"), face, Tree.read(tag.func_74775_l("Tree")), tag.func_74763_f("WorldTick"), log, tag.func_74762_e("Meta"));
		}
	}
}
