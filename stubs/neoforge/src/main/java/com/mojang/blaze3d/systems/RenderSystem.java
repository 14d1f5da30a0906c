// Stand-in for Mojang's RenderSystem (no GL: only the matrices code reads).
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

public class RenderSystem {
    private static final Matrix4f PROJECTION = new Matrix4f();

    public static Matrix4f getProjectionMatrix() { return PROJECTION; }
}
