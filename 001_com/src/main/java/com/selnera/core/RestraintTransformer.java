/*
 * Installs restraint effects by injecting static calls to Restraints into two Minecraft classes.
 * In the living-entity class, the result of the movement-blocked check inside onLivingUpdate is
 * combined with a stun check. In the server network handler, a tick hook is prepended to
 * onNetworkTick, and processPlayer, processPlayerDigging and processEntityAction each get an
 * early-return guard. Every method is scanned, and installed hooks are counted against an expected
 * total. A shortfall is logged, but whatever was installed is still written out.
 */
package com.selnera.core;

import cpw.mods.fml.common.FMLLog;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Installs the low-level effects of taser restraints. */
public final class RestraintTransformer implements IClassTransformer {

    private static final String HOOKS = "com/selnera/handler/restraint/Restraints";

    @Override
    public byte[] transform(String name, String transformedName, byte[] bytes) {

        boolean living = "net.minecraft.entity.EntityLivingBase".equals(transformedName);
        boolean server = "net.minecraft.network.NetHandlerPlayServer".equals(transformedName);
        if (bytes == null || !living && !server) return bytes;

        ClassNode classNode = new ClassNode();
        new ClassReader(bytes).accept(classNode, 0);
        int installed = 0;

        for (MethodNode method : classNode.methods) {
            if (living && matches(method, "onLivingUpdate", "func_70636_d", "e", "()V", "()V")) {
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (!(instruction instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) instruction;
                    // The call must be on this class itself, with a ()Z descriptor and one of
                    // three accepted names; the break limits the hook to the first such call.
                    if (classNode.name.equals(call.owner) && "()Z".equals(call.desc) && (
                        "isMovementBlocked".equals(call.name) || "func_70610_aX".equals(call.name)
                            || "bh".equals(call.name))) {
                        // OR the stun state into the vanilla movement-blocked result.
                        InsnList hook = hook("stunBlocksMovement", "(Ljava/lang/Object;)Z", false);
                        // The hook pushes a second boolean after the vanilla one, and IOR leaves
                        // one int that is true if either is, so a stun can block movement but
                        // never unblock it.
                        hook.add(new InsnNode(Opcodes.IOR));
                        method.instructions.insert(call, hook);
                        installed++;
                        break;
                    }
                }
            } else if (server) {
                if (matches(method, "onNetworkTick", "func_147233_a", "a", "()V", "()V")) {
                    // Prepended without a guard, so the hook runs at the start of every tick and
                    // the vanilla body always follows.
                    method.instructions.insert(hook("tickStunnedPlayer", "(Ljava/lang/Object;)V", false));
                    installed++;
                } else if (packet(method, "processPlayer", "func_147347_a", "C03PacketPlayer", "jd")) {
                    // This hook alone also receives the packet, through local 1.
                    guard(method, hook("handleStunnedPosition", "(Ljava/lang/Object;Ljava/lang/Object;)Z", true));
                    installed++;
                } else if (packet(method, "processPlayerDigging", "func_147345_a", "C07PacketPlayerDigging", "ji")
                    || packet(method, "processEntityAction", "func_147357_a", "C0BPacketEntityAction", "jj")) {
                    // Digging and entity-action packets share one hook, which sees only the
                    // handler.
                    guard(method, hook("stunnedPlayerInteraction", "(Ljava/lang/Object;)Z", false));
                    installed++;
                }
            }
        }

        // One hook is expected for the living class and four for the handler; for example, if the
        // digging method is not found, installed is 3 and the warning reports 3 of 4.
        int expected = living ? 1 : 4;
        if (installed != expected) {
            FMLLog.warning("[HBM] Installed only %d of %d taser hooks in %s", installed, expected, transformedName);
        }
        // When nothing was patched, the original bytes are kept and no rewrite happens.
        if (installed == 0) return bytes;
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }

    private static boolean packet(MethodNode m, String mcp, String srg, String mc, String fml) {
        // Packet handlers take a full-name or a short-name packet descriptor, and for the short
        // name only the name "a" is accepted.
        return matches(m, mcp, srg, "a",
            "(Lnet/minecraft/network/play/client/" + mc + ";)V",
            "(L" + fml + ";)V");
    }

    private static boolean matches(MethodNode m, String mcp, String srg, String notch,
                                   String intermediaryDesc, String notchDesc) {
        // Names pair with descriptors: the first two names need the full descriptor and the third
        // needs the short one, so a mixed pair does not match.
        return ((m.name.equals(mcp) || m.name.equals(srg)) && m.desc.equals(intermediaryDesc))
            || (m.name.equals(notch) && m.desc.equals(notchDesc));
    }

    private static InsnList hook(String name, String desc, boolean packet) {
        InsnList list = new InsnList();
        // this is always loaded; with packet set, local 1, the first parameter, is loaded as well.
        list.add(new VarInsnNode(Opcodes.ALOAD, 0));
        if (packet) list.add(new VarInsnNode(Opcodes.ALOAD, 1));
        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, name, desc, false));
        return list;
    }

    private static void guard(MethodNode method, InsnList hook) {
        LabelNode cont = new LabelNode();
        hook.add(new JumpInsnNode(Opcodes.IFEQ, cont));
        hook.add(new InsnNode(Opcodes.RETURN));
        hook.add(cont);
        // The stack is empty and the locals are untouched at the continue label, so an F_SAME
        // frame is valid there.
        hook.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
        // Inserted at the start of the method, so a true answer returns before any vanilla
        // handling.
        method.instructions.insert(hook);
    }
}
