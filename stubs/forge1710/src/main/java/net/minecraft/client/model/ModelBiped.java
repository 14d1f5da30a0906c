// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

/** The humanoid model: head, hat layer, body, two arms and two legs. */
public class ModelBiped extends ModelBase {

    public ModelRenderer field_78116_c;
    public ModelRenderer field_78114_d;
    public ModelRenderer field_78115_e;
    public ModelRenderer field_78112_f;
    public ModelRenderer field_78113_g;
    public ModelRenderer field_78123_h;
    public ModelRenderer field_78124_i;
    public boolean field_78117_n;

    public ModelBiped() {
        this(0.0F);
    }

    public ModelBiped(float grow) {
        field_78116_c = part(0, 0, 0, 0, -4, -8, -4, 8, 8, 8, grow);
        field_78114_d = part(32, 0, 0, 0, -4, -8, -4, 8, 8, 8, grow + 0.5F);
        field_78115_e = part(16, 16, 0, 0, -4, 0, -2, 8, 12, 4, grow);
        field_78112_f = part(40, 16, -5, 2, -3, -2, -2, 4, 12, 4, grow);
        field_78113_g = part(40, 16, 5, 2, -1, -2, -2, 4, 12, 4, grow);
        field_78123_h = part(0, 16, -1.9F, 12, -2, 0, -2, 4, 12, 4, grow);
        field_78124_i = part(0, 16, 1.9F, 12, -2, 0, -2, 4, 12, 4, grow);
    }

    public void func_78088_a(Entity entity, float swing, float swingAmount, float age, float yaw, float pitch, float scale) {
        func_78087_a(swing, swingAmount, age, yaw, pitch, scale, entity);
        field_78116_c.func_78785_a(scale);
        field_78115_e.func_78785_a(scale);
        field_78112_f.func_78785_a(scale);
        field_78113_g.func_78785_a(scale);
        field_78123_h.func_78785_a(scale);
        field_78124_i.func_78785_a(scale);
        field_78114_d.func_78785_a(scale);
    }

    /** The head follows the look; arms and legs swing in opposite pairs with the walk; sneaking bends the body. */
    public void func_78087_a(float swing, float swingAmount, float age, float yaw, float pitch, float scale, Entity entity) {
        field_78116_c.field_78796_g = field_78114_d.field_78796_g = yaw / (180.0F / (float) Math.PI);
        field_78116_c.field_78795_f = field_78114_d.field_78795_f = pitch / (180.0F / (float) Math.PI);
        float walk = MathHelper.func_76134_b(swing * 0.6662F);
        field_78112_f.field_78795_f = -walk * swingAmount;
        field_78113_g.field_78795_f = walk * swingAmount;
        field_78112_f.field_78808_h = field_78113_g.field_78808_h = 0.0F;
        field_78123_h.field_78795_f = walk * 1.4F * swingAmount;
        field_78124_i.field_78795_f = -walk * 1.4F * swingAmount;
        field_78115_e.field_78795_f = field_78117_n ? 0.5F : 0.0F;
    }
}
