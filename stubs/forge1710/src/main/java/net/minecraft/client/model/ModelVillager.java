// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

/** The villager model: head, robed body, folded arms and two legs. */
public class ModelVillager extends ModelBase {

    public ModelRenderer field_78191_a;
    public ModelRenderer field_78189_b;
    public ModelRenderer field_78190_c;
    public ModelRenderer field_78187_d;
    public ModelRenderer field_78188_e;

    public ModelVillager(float grow) {
        field_78090_t = 64;
        field_78089_u = 64;
        field_78191_a = part(0, 0, 0, 0, -4, -10, -4, 8, 10, 8, grow);
        field_78189_b = part(16, 20, 0, 0, -4, 0, -3, 8, 12, 6, grow);
        field_78190_c = part(44, 22, 0, 2, -8, -2, -2, 16, 4, 4, grow);
        field_78187_d = part(0, 22, -2, 12, -2, 0, -2, 4, 12, 4, grow);
        field_78188_e = part(0, 22, 2, 12, -2, 0, -2, 4, 12, 4, grow);
    }

    public void func_78088_a(Entity entity, float swing, float swingAmount, float age, float yaw, float pitch, float scale) {
        func_78087_a(swing, swingAmount, age, yaw, pitch, scale, entity);
        field_78191_a.func_78785_a(scale);
        field_78189_b.func_78785_a(scale);
        field_78187_d.func_78785_a(scale);
        field_78188_e.func_78785_a(scale);
        field_78190_c.func_78785_a(scale);
    }

    /** The head follows the look and the legs swing with the walk; the arms stay folded. */
    public void func_78087_a(float swing, float swingAmount, float age, float yaw, float pitch, float scale, Entity entity) {
        field_78191_a.field_78796_g = yaw / (180.0F / (float) Math.PI);
        field_78191_a.field_78795_f = pitch / (180.0F / (float) Math.PI);
        field_78190_c.field_78795_f = -0.75F;
        float walk = MathHelper.func_76134_b(swing * 0.6662F) * 1.4F * swingAmount * 0.5F;
        field_78187_d.field_78795_f = walk;
        field_78188_e.field_78795_f = -walk;
    }
}
