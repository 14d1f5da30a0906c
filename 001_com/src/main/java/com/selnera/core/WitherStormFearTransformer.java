/*
 * Makes the AI update of every living entity skippable by a Wither Storm fear hook. Inside
 * onLivingUpdate, it finds the calls to updateAITasks and updateEntityActionState and replaces
 * each with a call to a new private method added to the class. Each new method first asks
 * WitherStormFear.update. When that returns true, the AI step is skipped; otherwise the original
 * method runs. Both call sites must be found, or the class is returned unchanged and a warning is
 * logged.
 */
package com.selnera.core;

import cpw.mods.fml.common.FMLLog;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/** Routes both AI dispatch calls of onLivingUpdate through wrappers that consult the Wither Storm fear hook first. */
public final class WitherStormFearTransformer implements IClassTransformer {

    private static final String LIVING = "net.minecraft.entity.EntityLivingBase";

    @Override
    public byte[] transform(String name, String transformedName, byte[] bytes) {
        if (bytes == null || !LIVING.equals(transformedName)) return bytes;

        ClassNode livingEntity = new ClassNode();
        new ClassReader(bytes).accept(livingEntity, 0);

        for (MethodNode method : livingEntity.methods) {
            // Only a ()V method with one of the three accepted names is considered.
            if (!"()V".equals(method.desc) || !matches(method.name, "onLivingUpdate", "func_70636_d", "e")) continue;

            MethodInsnNode updateAi = null;
            MethodInsnNode legacyAi = null;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode) || instruction.getOpcode() != Opcodes.INVOKEVIRTUAL) continue;
                MethodInsnNode call = (MethodInsnNode) instruction;
                // Only virtual, no-argument void calls on this class itself count; if a name
                // occurs more than once, the last call found is the one kept.
                if (!livingEntity.name.equals(call.owner) || !"()V".equals(call.desc)) continue;
                if (matches(call.name, "updateAITasks", "func_70619_bc", "bn")) {
                    updateAi = call;
                } else if (matches(call.name, "updateEntityActionState", "func_70626_be", "bq")) {
                    legacyAi = call;
                }
            }
            // break rather than continue: once the update method has been checked, missing sites
            // end the search and lead to the warning.
            if (updateAi == null || legacyAi == null) break;

            wrap(livingEntity, method, updateAi, "rnt$runTaskAi");
            wrap(livingEntity, method, legacyAi, "rnt$runLegacyAi");
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            livingEntity.accept(writer);
            return writer.toByteArray();
        }

        FMLLog.warning("[HBM] Could not locate both Wither Storm fear AI dispatch sites in "
            + "EntityLivingBase.");
        return bytes;
    }

    private static boolean matches(String actual, String mcp, String srg, String intermediary) {
        return actual.equals(mcp) || actual.equals(srg) || actual.equals(intermediary);
    }

    private static void wrap(ClassNode owner, MethodNode updateEntity,
                             MethodInsnNode originalCall, String wrapperName) {
        // INVOKESPECIAL is needed because the wrapper is private; the receiver already pushed for
        // the original call becomes the wrapper's this, so no extra loads are required.
        updateEntity.instructions.set(originalCall,
            new MethodInsnNode(Opcodes.INVOKESPECIAL, owner.name, wrapperName, "()V", false));

        MethodNode wrapper = new MethodNode(Opcodes.ACC_PRIVATE, wrapperName, "()V", null, null);
        LabelNode continueVanilla = new LabelNode();
        wrapper.visitCode();
        wrapper.visitVarInsn(Opcodes.ALOAD, 0);
        wrapper.visitMethodInsn(Opcodes.INVOKESTATIC,
            "com/selnera/entity/mob/witherstorm/WitherStormFear", "update",
            "(Ljava/lang/Object;)Z", false);
        wrapper.visitJumpInsn(Opcodes.IFEQ, continueVanilla.getLabel());
        wrapper.visitInsn(Opcodes.RETURN);
        wrapper.visitLabel(continueVanilla.getLabel());
        // The stack is empty and the locals match method entry at this label, so an F_SAME frame
        // is valid.
        wrapper.visitFrame(Opcodes.F_SAME, 0, null, 0, null);
        wrapper.visitVarInsn(Opcodes.ALOAD, 0);
        // The original method is invoked virtually, so subclass overrides still run exactly as
        // they did from the original call site.
        wrapper.visitMethodInsn(Opcodes.INVOKEVIRTUAL, owner.name, originalCall.name, "()V", false);
        wrapper.visitInsn(Opcodes.RETURN);
        // The zero sizes are placeholders; COMPUTE_MAXS in the writer recomputes them.
        wrapper.visitMaxs(0, 0);
        wrapper.visitEnd();
        // Added to the class node before it is written, so the wrapper is emitted alongside the
        // existing methods.
        owner.methods.add(wrapper);
    }
}
