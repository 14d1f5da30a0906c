/*
 * Draws a growing cocoon entity from two ring meshes precomputed at class load: a hanging form 3
 * units tall that tapers down to a tip, and a surface dome 1 unit tall that widens to its base.
 * Rendering happens in a fixed order. Wrapping strands come first while growth is below 1, then
 * three shell layers: a breathing flesh layer, a stone or dirt tile layer, and a stone accent
 * layer. Slightly raised veins come last. Which tile cells show is decided by fixed arithmetic on
 * ring and side indices, so the pattern is stable from frame to frame. A yaw derived from the
 * entity's position gives each cocoon its own orientation.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.gemini.EntityGardenerCocoon;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Layered procedural cocoon with mineral tiles and veins. */
public final class RenderGardenerCocoon extends Render {
    private static final ResourceLocation STONE=new ResourceLocation("textures/blocks/stone.png");
    private static final ResourceLocation DIRT=new ResourceLocation("textures/blocks/dirt.png");
    private static final ResourceLocation FLESH=new ResourceLocation("hbm:textures/blocks/fleshv2.png");
    /**
     * Ring 0 is the top of the mesh and ring RINGS-1 sits at y = 0; each ring has SIDES points
     * around it.
     */
    private static final int RINGS=9;
    private static final int SIDES=11;
    /**
     * Built once and shared by every cocoon; draw and veins only read these arrays.
     */
    private static final double[][][] HANGING=mesh(true);
    private static final double[][][] SURFACE=mesh(false);

    public RenderGardenerCocoon() { field_76989_e=0; }

    @Override protected ResourceLocation func_110775_a(Entity entity) { return FLESH; }

    /**
     * vertical runs from 0 at the top ring to 1 at the bottom. A hanging ring's radius falls from
     * 0.685 at the top to 0.035 at the bottom. A surface ring's radius grows from 0.015 at the
     * apex to 0.885 at the base.
     */
    private static double[][][] mesh(boolean hanging) {
        double[][][] m=new double[RINGS][SIDES][3];
        for(int r=0;r<RINGS;r++) {
            double vertical=r/(double)(RINGS-1);
            double rr=hanging?(0.035+0.65*Math.pow(1.0-vertical,0.65)):(0.015+0.87*Math.pow(Math.sin(vertical*Math.PI*0.5),0.8));
            for(int s=0;s<SIDES;s++) {
                // Each ring is twisted by a further 0.045 rad, and the noise factor keeps each
                // point between 0.75 and 0.99 of the ring radius. The sine terms on x and z shift
                // whole rings off the axis so the shape bends.
                double ang=s*Math.PI*2.0/SIDES+r*0.045;
                double noise=0.87+0.12*Math.sin(s*2.39+r*1.73);
                m[r][s][0]=Math.cos(ang)*rr*noise+Math.sin(vertical*7.0)*0.045;
                m[r][s][1]=(hanging?3:1)*(1.0-vertical);
                m[r][s][2]=Math.sin(ang)*rr*noise+Math.sin(vertical*11.0)*0.04;
            }
        }
        return m;
    }

    @Override public void func_76986_a(Entity entity,double x,double y,double z,float yaw,float ticks) {
        EntityGardenerCocoon cocoon=(EntityGardenerCocoon)entity;
        if(entity.func_82150_aj()) return;
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT|GL11.GL_LIGHTING_BIT|GL11.GL_ENABLE_BIT|GL11.GL_TEXTURE_BIT);
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(x,y,z);
            // phase depends only on x and z, so a given cocoon keeps the same yaw and animation
            // offset every frame.
            double phase=entity.field_70165_t*1.37+entity.field_70161_v*2.19;
            GL11.glRotatef((float)((phase*53.0)%360.0),0,1,0);
            GL11.glDisable(GL11.GL_CULL_FACE);
            double life=entity.field_70173_aa+ticks;
            // Slow breathing pulse (fn) and an occasional sharp contraction (bn) of the flesh layer.
            double fn=Math.sin(life*0.027+phase)*Math.sin(life*0.011+phase*0.7)*0.012;
            // Raising the sine to the 18th power keeps this near zero except close to its peaks,
            // where it reaches up to 0.018.
            double bn=Math.pow(Math.max(0,Math.sin(life*0.009+phase)),18)*0.018;
            double[][][] source=cocoon.isHanging()?HANGING:SURFACE;
            float growth=cocoon.growth(ticks);
            if(cocoon.isEmpty()) {
                // Empty cocoons flatten as they collapse.
                GL11.glScalef(1,Math.max(0.10f,1f-cocoon.collapseAmount()*0.90f),1);
            }
            func_110776_a(FLESH);
            GL11.glColor3f(0.46f,0.17f,0.15f);
            // Strands are drawn before the inner push, so the stalk scaling below does not shrink
            // them.
            if(growth<1f) wrapping(cocoon.isHanging(),growth,life);
            GL11.glPushMatrix();
            // Combined with the y scale by growth, this keeps the hanging top at y = 3: at growth
            // 0.5 the top is 3 × 0.5 + 1.5 = 3.
            if(cocoon.isHanging()) GL11.glTranslated(0,3.0*(1-growth),0);
            // The shell grows out of a thin stalk.
            GL11.glScaled(0.12+0.88*growth,Math.max(0.01,growth),0.12+0.88*growth);
            // The flesh layer's 0.965 + fn - bn stays at about 0.977 or less, below the tile
            // layers at 1.0 and 1.003, so it stays inside them.
            draw(source,0,cocoon.maturity(),cocoon.isHanging(),0.965+fn-bn,growth);
            func_110776_a(cocoon.isHanging()?STONE:DIRT);
            GL11.glColor3f(cocoon.isHanging()?0.83f:0.70f,cocoon.isHanging()?0.80f:0.62f,cocoon.isHanging()?0.76f:0.53f);
            draw(source,1,cocoon.maturity(),cocoon.isHanging(),1.0,growth);
            func_110776_a(STONE);
            GL11.glColor3f(0.72f,0.70f,0.66f);
            draw(source,2,cocoon.maturity(),cocoon.isHanging(),1.003,growth);
            func_110776_a(FLESH);
            GL11.glColor3f(0.27f,0.13f,0.12f);
            veins(source,cocoon.isHanging());
            GL11.glPopMatrix();
        } finally { GL11.glPopMatrix(); GL11.glPopAttrib(); }
    }

    /**
     * pattern runs from 0 to 30. On a hanging cocoon only rings 1 to RINGS-3 can be exposed: just
     * pattern 0 at maturity 0, and patterns below 5 at maturity 1. A surface cocoon exposes 18 of
     * 31 values at maturity 0 and 25 at maturity 1.
     */
    private static boolean exposed(int r,int s,float maturity,boolean hanging) {
        int pattern=(r*17+s*13)%31;
        return hanging?(r>0&&r<RINGS-2&&pattern<1+(int)(maturity*4f)):pattern<18+(int)(maturity*7f);
    }

    private static void draw(double[][][] m,int layer,float maturity,boolean hanging,double scale,float growth) {
        Tessellator t=Tessellator.field_78398_a; t.func_78382_b();
        for(int r=0;r<RINGS-1;r++) for(int s=0;s<SIDES;s++) {
            int s2=(s+1)%SIDES;
            // Each outer-layer cell appears once growth passes its own threshold of 0.55 to about
            // 0.98. For r=1, s=2: (11+14)%23 = 2, giving 0.55 + 2/23 × 0.45 ≈ 0.589. Layer 0 skips
            // no cells.
            if(layer>0&&growth<0.55f+((r*11+s*7)%23)/23f*0.45f) continue;
            boolean mineral=exposed(r,s,maturity,hanging);
            boolean accent=(r*7+s)%9==0;
            // Outer layers leave exposed cells open; accent cells go to layer 2, the rest to layer 1.
            if(layer>0&&(mineral||accent!=(layer==2))) continue;
            double ang=(s+0.5)*Math.PI*2.0/SIDES;
            // One flat normal per cell, pointing outward at the cell's centre angle, tilted down
            // for hanging cocoons and up for surface ones.
            t.func_78375_b((float)Math.cos(ang),hanging?-0.18f:0.55f,(float)Math.sin(ang));
            vertex(t,m[r][s],scale,0,0);vertex(t,m[r+1][s],scale,0,1);
            vertex(t,m[r+1][s2],scale,1,1);vertex(t,m[r][s2],scale,1,0);
        }
        t.func_78381_a();
    }

    /** Procedural strands that wrap around the cocoon while it is still growing. */
    private static void wrapping(boolean hanging,float growth,double life) {
        Tessellator t=Tessellator.field_78398_a; t.func_78382_b();
        int ribbons=7,segments=24;
        for(int ribbon=0;ribbon<ribbons;ribbon++) {
            // Strands reach full length at growth 0.5. At growth 0.25 reveal is 0.5, so segments 0
            // to 11 are drawn and segment 12 breaks the loop.
            double reveal=Math.min(1,growth*2);
            for(int seg=0;seg<segments;seg++) {
                double v0=seg/(double)segments,v1=(seg+1)/(double)segments;
                if(v0>=reveal) break; v1=Math.min(v1,reveal);
                // Each strand spirals 3π × growth radians from its root to its end, so the twist
                // tightens as growth rises.
                double a0=ribbon*Math.PI*2/ribbons+v0*Math.PI*3*growth;
                double a1=ribbon*Math.PI*2/ribbons+v1*Math.PI*3*growth;
                double r0=hanging?0.12+Math.sin(v0*Math.PI*0.8)*0.48:0.15+v0*0.83;
                double r1=hanging?0.12+Math.sin(v1*Math.PI*0.8)*0.48:0.15+v1*0.83;
                // Hanging strands run down from just below the top at 2.99 to 0.29. Surface
                // strands run from radius 0.15 near the apex out to 0.98 at the rim, sloping down
                // to 0.035.
                double y0=hanging?2.99-v0*2.7:0.035+(1-v0)*0.12*growth;
                double y1=hanging?2.99-v1*2.7:0.035+(1-v1)*0.12*growth;
                // An angular half-width in radians, so strands look wider at larger radius.
                double width=0.025+growth*0.07;
                t.func_78375_b((float)Math.cos(a0),hanging?0f:1f,(float)Math.sin(a0));
                t.func_78374_a(Math.cos(a0-width)*r0,y0,Math.sin(a0-width)*r0,0,v0);
                t.func_78374_a(Math.cos(a1-width)*r1,y1,Math.sin(a1-width)*r1,0,v1);
                t.func_78374_a(Math.cos(a1+width)*r1,y1,Math.sin(a1+width)*r1,1,v1);
                t.func_78374_a(Math.cos(a0+width)*r0,y0,Math.sin(a0+width)*r0,1,v0);
            }
        }
        t.func_78381_a();
    }

    /**
     * The layer scale touches x and z only, so shell layers share heights and differ only in
     * width.
     */
    private static void vertex(Tessellator t,double[] p,double scale,double u,double v) {
        t.func_78374_a(p[0]*scale,p[1],p[2]*scale,u,v);
    }

    /** Slightly raised veins along the shell, each ending in a flat strip at the attachment point. */
    private static void veins(double[][][] m,boolean hanging) {
        Tessellator t=Tessellator.field_78398_a; t.func_78382_b();
        // Every third side is used (0, 3, 6 and 9), giving four veins that run from ring 1 down to
        // the last ring.
        for(int s=0;s<SIDES;s+=3) {
            for(int r=1;r<RINGS-1;r++) {
                double[] p=m[r][s],q=m[r+1][s];
                double ang=s*Math.PI*2/SIDES,nx=Math.cos(ang+Math.PI/2)*0.009,nz=Math.sin(ang+Math.PI/2)*0.009;
                t.func_78375_b((float)Math.cos(ang),0.20f,(float)Math.sin(ang));
                // Pushed 1.2% outward, beyond the outermost 1.003 tile layer, and widened ±0.009
                // sideways from the vein's angle.
                t.func_78374_a(p[0]*1.012-nx,p[1],p[2]*1.012-nz,0,0);
                t.func_78374_a(q[0]*1.012-nx,q[1],q[2]*1.012-nz,0,1);
                t.func_78374_a(q[0]*1.012+nx,q[1],q[2]*1.012+nz,1,1);
                t.func_78374_a(p[0]*1.012+nx,p[1],p[2]*1.012+nz,1,0);
            }
            // The flat end strip sits just below the hanging top at 2.98, or just above ground at
            // 0.025, and runs out from inner to outer radius with a slight angular skew.
            double ang=s*Math.PI*2/SIDES, y=hanging?2.98:0.025;
            double inner=hanging?0.45:0.50,outer=hanging?0.73:0.98;
            t.func_78375_b(0,hanging?-1:1,0);
            t.func_78374_a(Math.cos(ang)*inner-0.025,y,Math.sin(ang)*inner,0,0);
            t.func_78374_a(Math.cos(ang+0.16)*outer,y,Math.sin(ang+0.16)*outer,0,1);
            t.func_78374_a(Math.cos(ang+0.2)*outer+0.015,y,Math.sin(ang+0.2)*outer,1,1);
            t.func_78374_a(Math.cos(ang)*inner+0.025,y,Math.sin(ang)*inner,1,0);
        }
        t.func_78381_a();
    }
}
