/*
 * Rewrites parts of Minecraft natural spawning so that static hooks in NaturalVillagerSpawning
 * handle selected calls. Three classes are targeted. In the spawner class, the creature pick, the
 * Forge spawn check and the entity insert inside findChunksForSpawning are swapped for hooks. In
 * the server world, the Forge potential-spawns lookup is swapped, and in World, the per-entity
 * creature-type test in countEntities is swapped. Each hook takes Object parameters in the same
 * stack positions as the call it replaces, so the surrounding bytecode stays valid. The spawner
 * hooks also receive the stored spawn entry. The class is written after the first method that
 * patches, and a warning is logged when none does.
 */
package com.selnera.core;

import cpw.mods.fml.common.FMLLog;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Redirects selected natural spawning calls to the villager spawning hooks. */
public final class NaturalVillagerSpawnTransformer implements IClassTransformer {

    private static final String SPAWNER = "net.minecraft.world.SpawnerAnimals";
    private static final String WORLD = "net.minecraft.world.World";
    private static final String WORLD_SERVER = "net.minecraft.world.WorldServer";
    /**
     * Forge calls are matched by this owner and their plain names, while vanilla members are
     * checked against three spellings.
     */
    private static final String FORGE_EVENTS = "net/minecraftforge/event/ForgeEventFactory";
    private static final String HOOKS = "com/selnera/world/NaturalVillagerSpawning";
    /**
     * Shared by the replaced canEntitySpawn call and its hook, so the code that consumes the
     * result stays unchanged.
     */
    private static final String RESULT = "Lcpw/mods/fml/common/eventhandler/Event$Result;";
    private static final String OBJECT = "Ljava/lang/Object;";
    private static final String LIST = "Ljava/util/List;";

    @Override
    public byte[] transform(String name, String transformedName, byte[] bytes) {
        boolean spawner = SPAWNER.equals(transformedName);
        boolean serverWorld = WORLD_SERVER.equals(transformedName);
        // Classes other than the spawner, the server world and World pass through without being
        // parsed.
        if (bytes == null || !spawner && !serverWorld && !WORLD.equals(transformedName)) return bytes;

        ClassNode cls = new ClassNode();
        new ClassReader(bytes).accept(cls, 0);
        for (MethodNode method : cls.methods) {
            // The class name selects exactly one patcher; any class left after the first two
            // checks is World, so countEntities is looked for there.
            boolean patched = spawner
                ? patchSpawner(method) : serverWorld
                ? patchPotentialSpawns(method) : patchPassiveCount(method);
            // Stops at the first method a patcher changes and writes the class only once.
            if (patched) {
                ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                cls.accept(writer);
                return writer.toByteArray();
            }
        }
        FMLLog.warning("[HBM] Could not install natural villager spawn hooks in %s", transformedName);
        return bytes;
    }

    private static boolean patchSpawner(MethodNode method) {
        // The name must match, and the descriptor must be one of two forms; the form decides which
        // set of class names the body is searched for.
        if (!matches(method.name, "findChunksForSpawning", "func_77192_a", "a")) return false;
        boolean obfuscated = "(Lmt;ZZZ)I".equals(method.desc);
        if (!obfuscated && !"(Lnet/minecraft/world/WorldServer;ZZZ)I".equals(method.desc)) return false;
        String worldServer = obfuscated ? "mt" : "net/minecraft/world/WorldServer";
        String world = obfuscated ? "ahb" : "net/minecraft/world/World";
        String spawnRandom = obfuscated ? "(Lsx;III)Lahx;"
            : "(Lnet/minecraft/entity/EnumCreatureType;III)Lnet/minecraft/world/biome/BiomeGenBase$SpawnListEntry;";
        String canSpawn = obfuscated ? "(Lsw;Lahb;FFF)Lcpw/mods/fml/common/eventhandler/Event$Result;"
            : "(Lnet/minecraft/entity/EntityLiving;Lnet/minecraft/world/World;FFF)Lcpw/mods/fml/common/eventhandler/Event$Result;";
        String spawnEntity = obfuscated ? "(Lsa;)Z"
            : "(Lnet/minecraft/entity/Entity;)Z";

        // A single pass collects all three call sites; if a kind occurs more than once, the last
        // occurrence is the one kept.
        MethodInsnNode pack = null, allowed = null, entity = null;
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            if (!(insn instanceof MethodInsnNode)) continue;
            MethodInsnNode call = (MethodInsnNode) insn;
            if (insn.getOpcode() == Opcodes.INVOKEVIRTUAL) {
                if (matches(call.name, "spawnRandomCreature", "func_73057_a", "a")
                    && worldServer.equals(call.owner) && spawnRandom.equals(call.desc)) pack = call;
                if (matches(call.name, "spawnEntityInWorld", "func_72838_d", "d")
                    && (worldServer.equals(call.owner) || world.equals(call.owner)) && spawnEntity.equals(call.desc)) {
                    entity = call;
                }
            } else if (insn.getOpcode() == Opcodes.INVOKESTATIC && FORGE_EVENTS.equals(call.owner)
                && "canEntitySpawn".equals(call.name) && canSpawn.equals(call.desc)) allowed = call;
        }
        // All three sites are required; on a partial match the method is left unchanged and
        // transform moves on to the next method.
        if (pack == null || allowed == null || entity == null) return false;

        // The selected spawn entry is stored in a local right after the call; reuse that slot for the later hooks.
        AbstractInsnNode store = pack.getNext();
        while (store != null && store.getOpcode() < 0) store = store.getNext();
        // Labels, line numbers and frames report opcode -1 and are skipped, so this checks the
        // first real instruction after the call; if it is not an ASTORE, the slot is unknown and
        // nothing is patched.
        if (store == null || store.getOpcode() != Opcodes.ASTORE) return false;
        // For example, if the call is followed by astore 17, packSlot is 17, and both later hooks
        // load local 17.
        int packSlot = ((VarInsnNode) store).var;

        // The hook takes the same receiver, creature type and three ints as spawnRandomCreature,
        // but declares Object as its return type.
        MethodInsnNode selected = hook("selectPack",
            "(Ljava/lang/Object;Ljava/lang/Object;III)Ljava/lang/Object;");
        method.instructions.set(pack, selected);
        // CHECKCAST restores the return type of the replaced descriptor, so the ASTORE that
        // follows and the later uses of the entry still verify.
        method.instructions.insert(selected,
            new TypeInsnNode(Opcodes.CHECKCAST, Type.getReturnType(pack.desc).getInternalName()));

        // The entry is pushed after the original five arguments and becomes the hook's sixth,
        // trailing parameter.
        method.instructions.insertBefore(allowed, new VarInsnNode(Opcodes.ALOAD, packSlot));
        // canEntitySpawn is static, so its arguments already on the stack fill the hook's first
        // five parameters unchanged.
        method.instructions.set(allowed, hook("checkSpawn",
            "(Ljava/lang/Object;Ljava/lang/Object;FFFLjava/lang/Object;)" + RESULT));

        // Same pattern for the virtual spawn call: its receiver becomes the hook's first argument,
        // the entity the second and the entry the third.
        method.instructions.insertBefore(entity, new VarInsnNode(Opcodes.ALOAD, packSlot));
        method.instructions.set(entity, hook("insert",
            "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)Z"));
        // Reached only after all three replacements succeed.
        return true;
    }

    private static boolean patchPotentialSpawns(MethodNode method) {
        // Inside the server world's spawnRandomCreature, only the Forge getPotentialSpawns call is
        // swapped.
        if (!matches(method.name, "spawnRandomCreature", "func_73057_a", "a")) return false;
        boolean obfuscated = "(Lsx;III)Lahx;".equals(method.desc);
        if (!obfuscated && !"(Lnet/minecraft/entity/EnumCreatureType;III)Lnet/minecraft/world/biome/BiomeGenBase$SpawnListEntry;"
            .equals(method.desc)) return false;
        String desc = obfuscated
            ? "(Lmt;Lsx;IIILjava/util/List;)Ljava/util/List;"
            : "(Lnet/minecraft/world/WorldServer;Lnet/minecraft/entity/EnumCreatureType;IIILjava/util/List;)Ljava/util/List;";
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            if (insn.getOpcode() == Opcodes.INVOKESTATIC && insn instanceof MethodInsnNode) {
                MethodInsnNode call = (MethodInsnNode) insn;
                if (FORGE_EVENTS.equals(call.owner) && "getPotentialSpawns".equals(call.name) && desc.equals(call.desc)) {
                    // The hook's parameters line up with the Forge method's, with the world and
                    // creature type widened to Object; only the first matching call is replaced.
                    method.instructions.set(call, hook("potentialSpawns",
                        "(Ljava/lang/Object;Ljava/lang/Object;IIILjava/util/List;)" + LIST));
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean patchPassiveCount(MethodNode method) {
        // Matched by this single name, with the descriptor choosing which class names to search
        // for.
        if (!"countEntities".equals(method.name)) return false;
        boolean obfuscated = "(Lsx;Z)I".equals(method.desc);
        if (!obfuscated && !"(Lnet/minecraft/entity/EnumCreatureType;Z)I".equals(method.desc)) return false;
        String entityType = obfuscated ? "sa" : "net/minecraft/entity/Entity";
        String isCreatureType = obfuscated ? "(Lsx;Z)Z"
            : "(Lnet/minecraft/entity/EnumCreatureType;Z)Z";
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            if (insn.getOpcode() == Opcodes.INVOKEVIRTUAL && insn instanceof MethodInsnNode) {
                MethodInsnNode call = (MethodInsnNode) insn;
                if ("isCreatureType".equals(call.name) && entityType.equals(call.owner)
                    && isCreatureType.equals(call.desc)) {
                    // isCreatureType is virtual, so the receiver entity becomes the hook's first
                    // argument, followed by the creature type and the boolean.
                    method.instructions.set(call,
                        hook("countsForSpawning", "(Ljava/lang/Object;Ljava/lang/Object;Z)Z"));
                    return true;
                }
            }
        }
        return false;
    }

    private static MethodInsnNode hook(String name, String desc) {
        // Every hook is a static, non-interface method on the villager spawning class.
        return new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, name, desc, false);
    }

    /**
     * True when the name equals any of the three accepted spellings.
     */
    private static boolean matches(String current, String mcp, String srg, String obf) {
        return current.equals(mcp) || current.equals(srg) || current.equals(obf);
    }
}
