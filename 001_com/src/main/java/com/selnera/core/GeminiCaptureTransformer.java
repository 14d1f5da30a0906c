/*
 * Patches two Minecraft classes at load time so that a static hook in GeminiCaptures can cancel a
 * call before any vanilla code runs. transform picks the target from transformedName and parses
 * the class into an ASM tree. It then finds the first method whose name and descriptor match,
 * prepends a guard that returns when the hook answers true, and writes the class back out. At most
 * one method per class is patched; when none matches, a warning is logged and the original bytes
 * are returned.
 */
package com.selnera.core;

import cpw.mods.fml.common.FMLLog;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Lets Gemini captures cancel entity movement and server-side player position packets. */
public final class GeminiCaptureTransformer implements IClassTransformer {

    @Override
    public byte[] transform(String name, String transformedName, byte[] bytes) {

        boolean movement = "net.minecraft.entity.Entity".equals(transformedName);
        boolean packet = "net.minecraft.network.NetHandlerPlayServer".equals(transformedName);
        // A null byte array, or any class other than the two targets, is returned as is without
        // being parsed.
        if (bytes == null || !movement && !packet) return bytes;

        ClassNode cls = new ClassNode();
        new ClassReader(bytes).accept(cls, 0);

        for (MethodNode m : cls.methods) {
            boolean patch;
            if (movement) {
                // Movement is recognised by the (DDD)V descriptor together with any of the three
                // accepted names.
                patch = "(DDD)V".equals(m.desc) && matches(m.name, "moveEntity", "func_70091_d", "d");
            } else {
                patch = matches(m.name, "processPlayer", "func_147347_a", "a")
                    && ("(Lnet/minecraft/network/play/client/C03PacketPlayer;)V".equals(m.desc)
                    || "(Ljd;)V".equals(m.desc));
            }
            if (!patch) continue;

            // Return early when the hook reports the call as handled, otherwise run vanilla code.
            LabelNode continueLabel = new LabelNode();
            InsnList guard = new InsnList();
            guard.add(new VarInsnNode(Opcodes.ALOAD, 0));
            // The packet hook also receives local 1, the incoming packet; the movement hook
            // receives only this.
            if (packet) guard.add(new VarInsnNode(Opcodes.ALOAD, 1));
            guard.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/selnera/handler/GeminiCaptures",
                movement ? "blockTravel" : "handlePlayerPosition",
                movement ? "(Ljava/lang/Object;)Z" : "(Ljava/lang/Object;Ljava/lang/Object;)Z",
                false));
            guard.add(new JumpInsnNode(Opcodes.IFEQ, continueLabel));
            guard.add(new InsnNode(Opcodes.RETURN));
            guard.add(continueLabel);
            // The guard leaves the stack empty and the locals unchanged at the continue label, so
            // an F_SAME frame is valid there; COMPUTE_MAXS below recomputes stack sizes but not
            // frames.
            guard.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
            // insert without an anchor places the guard at the very start of the method, before
            // the first vanilla instruction.
            m.instructions.insert(guard);

            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            cls.accept(writer);
            // Returns right after the first matching method, so the class is written once.
            return writer.toByteArray();
        }

        FMLLog.warning("[HBM] Could not install Gemini capture movement guard in %s", transformedName);
        return bytes;
    }

    /**
     * True when the name equals any of the three accepted spellings.
     */
    private static boolean matches(String current, String mcp, String srg, String obfuscated) {
        return current.equals(mcp) || current.equals(srg) || current.equals(obfuscated);
    }
}
